/*
 * Retrofit-backed source for pending messages and user info that keeps at most one in-flight call
 * of each kind. A new fetch cancels the previous call of its kind. Callbacks from cancelled calls
 * are ignored, so only the latest request reports back. An in-flight field is cleared only if it
 * still points at the call that finished.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsRemoteSource implements FriendsDataSource {
    private UserApi friendsApi;
    private UsersListApi friendsFriendsApi;
    private Call<List<Message>> requestsCall;
    private Call<List<User>> friendsCall;

    public void setRequestsApi(UserApi friendsApi) {
        this.friendsApi = friendsApi;
    }

    public void setFriendsApi(UsersListApi friendsFriendsApi) {
        this.friendsFriendsApi = friendsFriendsApi;
    }

    @Override
    public void fetchFriends(List<String> ids, final Callback2<List<User>, Integer> callback) {
        if (friendsCall != null) {
            friendsCall.cancel();
        }

        // The ids are passed to the API as an array.
        friendsCall = friendsFriendsApi.getUsersInfoById(ids.toArray(new String[ids.size()]));
        friendsCall.enqueue(new Callback<List<User>>() {
            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                // A network failure is reported as onFirst(null), not onSecond, so callers treat a
                // null list as an error.
                if (!call.isCanceled()) {
                    if (friendsCall == call) {
                        friendsCall = null;
                    }

                    callback.onFirst(null);
                }

            }

            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (!call.isCanceled()) {
                    if (friendsCall == call) {
                        friendsCall = null;
                    }

                    // Retrofit gives a null body for unsuccessful responses, and that null is
                    // passed on as well.
                    callback.onFirst(response.body());
                }

            }
        });
    }

    @Override
    public void deletePendingMessages() {
        // Fire and forget: DefaultCallback handles the result, and nothing is reported to the
        // caller.
        friendsApi.deleteIm().enqueue(new DefaultCallback<>());
    }

    @Override
    public void fetchPendingMessages(final Callback2<List<Message>, Integer> callback) {
        if (requestsCall != null) {
            requestsCall.cancel();
        }

        requestsCall = friendsApi.getImSenders();
        requestsCall.enqueue(new Callback<List<Message>>() {
            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {
                if (!call.isCanceled()) {
                    if (requestsCall == call) {
                        requestsCall = null;
                    }

                    // A network failure and a missing body both give onSecond(0).
                    callback.onSecond(0);
                }

            }

            @Override
            public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                if (!call.isCanceled()) {
                    if (requestsCall == call) {
                        requestsCall = null;
                    }

                    if (response.body() == null) {
                        callback.onSecond(0);
                    } else {
                        callback.onFirst(response.body());
                    }
                }

            }
        });
    }

    /**
     * Cancelling makes any later callbacks of these calls see isCanceled and stay silent.
     */
    public void destroy() {
        if (requestsCall != null) {
            requestsCall.cancel();
        }
        if (friendsCall != null) {
            friendsCall.cancel();
        }
        friendsApi = null;
        friendsFriendsApi = null;
    }
}
