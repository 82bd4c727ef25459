/*
 * Implements MessageRepository on top of the ContactManager singleton, going to the network API
 * only when a user is not cached. loadUser serves a cached friend directly. Otherwise it cancels
 * any earlier lookup, enqueues a new one and caches the first user returned. pendingCall tracks
 * the outstanding lookup so that a newer lookup or destroy can cancel it. setApi must be called
 * before any uncached user is looked up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatDataSource implements MessageRepository {
    private UsersListApi api;
    /**
     * The lookup in flight; each new lookup cancels the previous one before replacing it.
     */
    private Call<List<User>> pendingCall;

    public void setApi(UsersListApi api) {
        this.api = api;
    }

    @Override
    public void loadUser(String userId, final BidirectionalCallbacks.Callback2<User, Integer> callback) {
        User user = ContactManager.INSTANCE.getFriendById(userId);

        if (user == null) {
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            pendingCall = api.getUsersInfoById(userId);
            pendingCall.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    // Canceled calls report nothing, so a superseded lookup never reaches its
                    // callback.
                    if (!call.isCanceled()) {
                        // Clears the field only if it still refers to this call, not to a newer
                        // one.
                        if (pendingCall == call) {
                            pendingCall = null;
                        }

                        // A missing or empty list reports code 0; otherwise only the first user is
                        // cached and returned.
                        if (response.body() == null || response.body().isEmpty()) {
                            callback.onSecond(0);
                        } else {
                            ContactManager.INSTANCE.addFriend(response.body().get(0));
                            callback.onFirst(response.body().get(0));
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    if (!call.isCanceled()) {
                        if (pendingCall == call) {
                            pendingCall = null;
                        }
                        // Failure also reports code 0, the same code as an empty result.
                        callback.onSecond(0);
                    }
                }
            });
        } else {
            callback.onFirst(user);
        }
    }

    @Override
    public void loadMessages(User user, BidirectionalCallbacks.Callback2<ArrayList<Message>, Integer> callback) {
        // The links are read before markRead runs, so the callback gets them as they were before
        // marking.
        callback.onFirst(ContactManager.INSTANCE.getLinks(user));
        ContactManager.INSTANCE.markRead(user);
    }

    @Override public void loadMarkedMessages(User user, BidirectionalCallbacks.Callback2<HashSet<Message>, Integer> callback) {
        callback.onFirst(ContactManager.INSTANCE.getLinksOf(user));
    }

    @Override
    public void saveMessage(Message im) {
        ContactManager.INSTANCE.addLink(im);
    }

    @Override
    public void subscribe(User user) {
        ContactManager.INSTANCE.markFavorite(user);
    }

    @Override
    public void unsubscribe(User user) {
        ContactManager.INSTANCE.unmarkFavorite(user);
    }

    /**
     * Canceling makes the pending callback return without reporting anything.
     */
    public void destroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
