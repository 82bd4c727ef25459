/*
 * Asynchronous change request; the Callback2 receives either the response through onFirst or an
 * integer error code through onSecond.
 */
package unnamed;

public interface ChangeNameService extends BidirectionalCallbacks {
    void requestChange(String name, Integer birthday, Integer gender, Callback2<ChangeNameResponse, Integer> callbacks);
}
