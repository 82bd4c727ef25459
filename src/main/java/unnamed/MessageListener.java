/*
 * Receives a channel's messages decoded into the type getType names, or its errors.
 */
package unnamed;

public interface MessageListener<T> {
    void onMessage(WebSocketChannelParams channel, T message);

    void onError(WebSocketChannelParams channel, Throwable t);

    Class<T> getType();
}
