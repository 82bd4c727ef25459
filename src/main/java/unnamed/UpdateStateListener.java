/*
 * Receives update view states and one-off actions as untyped messages, which receivers cast.
 */
package unnamed;

public interface UpdateStateListener {
    void onViewState(Object message);

    void onAction(Object message);
}
