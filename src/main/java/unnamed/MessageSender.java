package unnamed;

/**
 * Sends messages over HTTP and delivers pushed payloads of type T to subscribers.
 */
public interface MessageSender<T> {

    void sendMessage(String userId, String text, Integer priority, BidirectionalCallbacks.Callback2<SendMessageResponse, Integer> callback);

    void subscribe(BidirectionalCallbacks.Callback2<T, Integer> callback);

    /**
     * Cancels a pending send and stops the pushes.
     */
    void cancelRequest();
}
