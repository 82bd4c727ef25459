/*
 * Bridges an HTTP send and a push channel for one message type. sendMessage enqueues a Retrofit
 * call and keeps it in pendingCall. subscribe stores the callback and registers this presenter on
 * the connection that the ConnectionManager acquires for the own channel. onMessage and onError
 * then pass each frame or error to every stored callback, and cancelRequest undoes both halves.
 * setApi and setSubscriptionHub must run before sendMessage or subscribe.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends messages through MessageApi and listens on the own channel (PresenceState settings) for
 * frames parsed into C. A frame without C's key has null content and is skipped. Errors: 0 send
 * failed, 3 no channel settings, 5 bad JSON, 6 other push error.
 */
public class MessagePresenter<M, C extends ContentWrapper> implements MessageSender<M>, MessageListener<C> {
    private final Class<C> type;
    /**
     * Copy-on-write, so callbacks can be added or cleared while onMessage or onError is iterating;
     * each loop walks a snapshot of the list.
     */
    private final CopyOnWriteArrayList<BidirectionalCallbacks.Callback2<M, Integer>> callbacks = new CopyOnWriteArrayList<>();
    private MessageApi api;
    private ConnectionManager subscriptionHub;
    private WebSocketChannelParams channel;
    /**
     * Only the latest send is kept, so cancelRequest cancels that one alone; an earlier call still
     * in flight keeps running and still reports.
     */
    private Call<SendMessageResponse> pendingCall;

    public MessagePresenter(Class<C> type) {
        this.type = type;
    }

    public void setApi(MessageApi api) {
        this.api = api;
    }

    public void setSubscriptionHub(ConnectionManager subscriptionHub) {
        this.subscriptionHub = subscriptionHub;
    }

    /**
     * The reply body goes to onFirst as it is, even when null.
     */
    @Override
    public void sendMessage(String userId, String text, Integer priority, final BidirectionalCallbacks.Callback2<SendMessageResponse, Integer> callback) {
        pendingCall = api.sendMessage(userId, text, priority);
        pendingCall.enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                // Retrofit can still deliver after cancelRequest has cancelled the call; this
                // check keeps the caller from hearing about a send it gave up on.
                if (!call.isCanceled()) {
                    callback.onFirst(response.body());
                }
            }

            @Override
            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onSecond(0);
                }
            }
        });
    }

    @Override
    public void subscribe(BidirectionalCallbacks.Callback2<M, Integer> callback) {
        // With no channel settings there is nothing to listen on, so the callback gets the error
        // and is not stored.
        if (PresenceState.INSTANCE.getSettings() == null) {
            callback.onSecond(3);
            return;
        }
        callbacks.add(callback);
        // Kept so that cancelRequest can find the same connection and detach from it.
        channel = PresenceState.INSTANCE.getSettings();
        subscriptionHub.acquireConnection(channel).addListener(this);
    }

    @Override
    public void onMessage(WebSocketChannelParams params, C message) {
        // A null frame and a frame with null content are treated alike: neither reaches any
        // callback.
        Object content = message == null ? null : message.getContent();
        if (content != null) {
            for (BidirectionalCallbacks.Callback2<M, Integer> callback : callbacks) {
                callback.onFirst((M) content);
            }
        }
    }

    @Override
    public void onError(WebSocketChannelParams params, Throwable error) {
        for (BidirectionalCallbacks.Callback2<M, Integer> callback : callbacks) {
            // Every stored callback gets the same code, chosen only by the class of the error.
            callback.onSecond(error instanceof JsonParseException ? 5 : 6);
        }
    }

    @Override
    public Class<C> getType() {
        return type;
    }

    @Override
    public void cancelRequest() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        callbacks.clear();
        if (channel != null) {
            // Looks up the existing connection instead of acquiring one; when none is found, there
            // is no listener to remove.
            WebSocketClient client = subscriptionHub.findConnection(channel);
            if (client != null) {
                client.removeListener(this);
            }
            channel = null;
        }
    }

    public void destroy() {
        cancelRequest();
    }
}
