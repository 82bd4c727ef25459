/*
 * Fetches status text for an id, reporting text through onFirst and errors through onSecond.
 */
package unnamed;

public interface StreamFetcher extends BidirectionalCallbacks {
    void fetch(String queueId, BidirectionalCallbacks.Callback2<String, Integer> callback);
}
