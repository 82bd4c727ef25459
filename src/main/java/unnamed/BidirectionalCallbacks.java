package unnamed;

/**
 * Interface to listen for events from two known sources
 */

public interface BidirectionalCallbacks
{
    /**
     * onFirst receives D values from one source and onSecond receives E values from the other.
     */
    interface Callback2<D, E>
    {
        void onFirst(D value);
        void onSecond(E value);
    }
}
