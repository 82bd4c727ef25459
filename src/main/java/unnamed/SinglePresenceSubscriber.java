/*
 * Merges two sources of another user's presence for per-channel callbacks. Fetched status text
 * arrives through PresenceManager in onPresenceChanged, and pushed presence arrives on the
 * web-socket connection in onMessage. The latest value from each source is kept, and the callback
 * gets the higher level of the two. refresh asks PresenceManager for a fetch if none is running.
 * setStore must be called before subscribe.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Iterator;

public class SinglePresenceSubscriber<P extends Presence> implements PresenceListener, PresenceSubscription<P>, MessageListener<P> {
    private final Class<P> type;
    private HashMap<WebSocketChannelParams, BidirectionalCallbacks.Callback2<P, Integer>> callbacks = new HashMap();
    private ConnectionManager store;
    /**
     * Last status parsed from fetched text; like lastValue it is a single field for the whole
     * instance, shared by all subscribed channels.
     */
    private P parsedValue;
    /**
     * Last presence pushed through onMessage.
     */
    private P lastValue;

    public SinglePresenceSubscriber(Class<P> type) {
        this.type = type;
    }

    @Override
    public void subscribe(String id, String serverUri, BidirectionalCallbacks.Callback2<P, Integer> callback) {
        WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
        callbacks.put(params, callback);
        // Registering with PresenceManager delivers a cached status or starts a fetch before the
        // socket listener is added.
        PresenceManager.INSTANCE.addListener(params, this);
        store.acquireConnection(params)
                .addListener(this)
                .resendLast(this);
    }

    @Override
    public Class<P> getType() {
        return type;
    }

    public void setStore(ConnectionManager store) {
        this.store = store;
    }

    // the higher of the fetched and the pushed level is reported
    @Override
    public void onPresenceChanged(WebSocketChannelParams params, String status) {
        // Ignores channels without a callback and null or empty text.
        if (this.callbacks.containsKey(params) && this.callbacks.get(params) != null && status != null && !status.isEmpty()) {
            try {
                parsedValue = (new Gson()).fromJson(status, this.type);
                // Ties go to the fetched value. Example: fetched level 1 after pushed level 2
                // reports the pushed object.
                if (lastValue == null || parsedValue.getLevel() >= lastValue.getLevel()) {
                    ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(parsedValue);
                } else {
                    ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(lastValue);
                }
            } catch (Exception e) {
                // Parse failures are only printed; the callback is not told.
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    @Override
    public void onError(WebSocketChannelParams params, Throwable error) {
        if (this.callbacks.get(params) != null) {
            if (error instanceof JsonParseException) {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onSecond(5);
            } else {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onSecond(6);
            }

        }
    }

    @Override
    public void onMessage(WebSocketChannelParams params, P presence) {
        if (this.callbacks.get(params) != null) {
            // The pushed value is stored before the comparison, so later fetches are compared
            // against it.
            lastValue = presence;
            // Ties here go to the pushed value. Example: pushed level 1 after fetched level 2
            // reports the fetched object.
            if (parsedValue != null && lastValue.getLevel() < parsedValue.getLevel()) {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(parsedValue);
            } else {
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(presence);
            }
        }

    }

    @Override
    public void unsubscribe(String id, String serverUri) {
        WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
        this.callbacks.remove(params);
        // The PresenceManager listener is shared by all channels, so it is removed only when none
        // remain.
        if (this.callbacks.size() < 1) {
            PresenceManager.INSTANCE.removeListener(this);
        }
        WebSocketClient client = this.store.findConnection(params);
        if (client != null) {
            client.removeListener(this);
        }

    }

    public void destroy() {
        PresenceManager.INSTANCE.removeListener(this);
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
        WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
        // The fetch result reaches onPresenceChanged through the PresenceManager listener.
        PresenceManager.INSTANCE.requestIfIdle(params);
    }
}
