/*
 * Retrofit-backed follower source for the list dialog, holding one call at a time. A new load
 * cancels the previous call, and a cancelled call's callbacks do nothing. A response with a body
 * goes to onFirst, while a missing body or a network failure sends status 0 to onSecond.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteFollowersSource implements FollowersDataSource {
    private Call<List<User>> pendingCall;
    private UserApi api;

    public void setApi(final UserApi api) {
        this.api = api;
    }

    @Override
    public void load(final Callback2<List<User>, Integer> callback) {
        if(pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = api.getFollowers();
        pendingCall.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(final Call<List<User>> call, final Response<List<User>> response) {
                if(!call.isCanceled()) {
                    // Clears the field only while it still refers to this call, so a newer pending
                    // request is not dropped.
                    if(pendingCall == call) {
                        pendingCall = null;
                    }
                    // Retrofit gives a null body for non-2xx responses and for 204, so these
                    // report status 0 rather than an empty list.
                    if(response.body() == null) {
                        callback.onSecond(0);
                    } else {
                        callback.onFirst(response.body());
                    }
                    pendingCall = null;
                }
            }

            @Override
            public void onFailure(final Call<List<User>> call, final Throwable t) {
                if(!call.isCanceled()) {
                    if(pendingCall == call) {
                        pendingCall = null;
                    }
                    callback.onSecond(0);
                }
            }
        });
    }

    /**
     * Cancelling stops a late response from reaching the callback after destroy; setApi is needed
     * before any further load.
     */
    public void destroy() {
        api = null;
        if(pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
