/*
 * Contract per user id and server URI: register a presence callback, remove it, or refresh it.
 */
package unnamed;

public interface PresenceSubscription<P extends Presence> extends BidirectionalCallbacks {
    void subscribe(String id, String serverUri, BidirectionalCallbacks.Callback2<P, Integer> callback);

    void unsubscribe(String id, String serverUri);

    void refresh(String id, String serverUri);
}
