/*
 * Routes status text from PresenceManager to per-channel callbacks. subscribe stores a callback
 * under channel params built from the settings with queue id id_presence.b1 and the given server
 * URI, then registers this object with PresenceManager. Each change reaches onPresenceChanged,
 * which parses the JSON into the subscriber's type and calls onFirst for subscribed channels. The
 * PresenceManager listener is removed once the last callback goes.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.HashMap;

public class GlobalPresenceSubscriber<P extends Presence> implements PresenceListener, PresenceSubscription<P> {
    private final Class<P> type;
    private HashMap<WebSocketChannelParams, BidirectionalCallbacks.Callback2<P, Integer>> callbacks = new HashMap();

    public GlobalPresenceSubscriber(Class<P> type) {
        this.type = type;
    }

    @Override
    public void onPresenceChanged(WebSocketChannelParams params, String status) {
        // PresenceManager notifies every listener about every channel, so text for channels
        // without a callback here is dropped.
        if(this.callbacks.containsKey(params) && this.callbacks.get(params) != null) {
            try {
                // A parse failure is only printed and no callback is called, so errors never reach
                // onSecond here.
                Presence presence = (new Gson()).fromJson(status, this.type);
                ((BidirectionalCallbacks.Callback2)this.callbacks.get(params)).onFirst(presence);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    @Override
    public void subscribe(String id, String serverUri, BidirectionalCallbacks.Callback2<P, Integer> callback) {
        WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
        this.callbacks.put(params, callback);
        PresenceManager.INSTANCE.subscribe(params, this);
    }

    @Override
    public void unsubscribe(String id, String serverUri) {
        WebSocketChannelParams params = PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence.b1").withServerUri(serverUri);
        this.callbacks.remove(params);
        if(this.callbacks.size() < 1) {
            PresenceManager.INSTANCE.removeListener(this);
        }
    }

    public void destroy() {
        PresenceManager.INSTANCE.removeListener(this);
        this.callbacks.clear();
    }

    @Override
    public void refresh(String id, String serverUri) {
    }
}
