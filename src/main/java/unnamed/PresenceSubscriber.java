/*
 * Delivers presence pushed over web sockets to per-channel callbacks. subscribe stores the
 * callback under params for queue id_presence.b1 on the given server, adds this object as listener
 * on that connection and calls resendLast with it. Messages and errors come back through
 * MessageListener and are routed by params. unsubscribe and destroy detach only from connections
 * that findConnection returns. setStore must be called before subscribe, unsubscribe or destroy.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Iterator;

public class PresenceSubscriber<P extends Presence> implements PresenceSubscription<P>, MessageListener<P> {
    private final Class<P> type;
    private HashMap<WebSocketChannelParams, BidirectionalCallbacks.Callback2<P, Integer>> callbacks = new HashMap();
    private ConnectionManager store;

    public PresenceSubscriber(Class<P> type) {
        this.type = type;
    }

    @Override
    public void subscribe(String id, String serverUri, BidirectionalCallbacks.Callback2<P, Integer> callback) {
        // A null id, server URI or callback makes subscribe do nothing.
        if (id != null && serverUri != null && callback != null) {
            WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
            this.callbacks.put(params, callback);
            this.store.acquireConnection(params)
                    .addListener(this)
                    .resendLast(this);
        }
    }

    @Override
    public Class<P> getType() {
        return type;
    }

    public void setStore(ConnectionManager store) {
        this.store = store;
    }

    @Override
    public void onError(WebSocketChannelParams params, Throwable error) {
        if (this.callbacks.get(params) != null) {
            // A JsonParseException reaches onSecond as 5, any other error as 6.
            if (error instanceof JsonParseException) {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onSecond(5);
            } else {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onSecond(6);
            }

        }
    }

    @Override
    public void onMessage(WebSocketChannelParams params, P presence) {
        // Messages for channels without a callback are ignored.
        if (this.callbacks.get(params) != null) {
            ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(presence);
        }

    }

    @Override
    public void unsubscribe(String id, String serverUri) {
        if (id != null && serverUri != null) {
            WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
            this.callbacks.remove(params);
            WebSocketClient client = this.store.findConnection(params);
            if (client != null) {
                client.removeListener(this);
            }

        }
    }

    public void destroy() {
        // Detaches from each connection still found for a subscribed channel before the callbacks
        // are dropped.
        Iterator iterator = this.callbacks.keySet().iterator();

        while(iterator.hasNext()) {
            WebSocketChannelParams params = (WebSocketChannelParams)iterator.next();
            WebSocketClient client = this.store.findConnection(params);
            if (client != null) {
                client.removeListener(this);
            }
        }

        this.callbacks.clear();
    }

    @Override
    public void refresh(String id, String serverUri) {
    }
}
