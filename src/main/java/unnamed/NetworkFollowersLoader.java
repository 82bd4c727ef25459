/*
 * Retrofit-backed follower loader that keeps one request in flight, since a new load cancels the
 * previous call. Results from a cancelled call are dropped. A non-null body goes to onFirst, while
 * a null body or a network failure sends status 0 to onSecond.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkFollowersLoader implements FollowersDataLoader {
    private UserApi api;
    private Call<List<User>> pendingCall;

    public void setApi(final UserApi api) {
        this.api = api;
    }

    @Override
    public void load(final Callback2<List<User>, Integer> callback) {
        // Once the older call is cancelled, its callbacks see isCanceled and do nothing, so only
        // the newest request can report.
        if(pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = api.getFollowers();
        pendingCall.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(final Call<List<User>> call, final Response<List<User>> response) {
                if(!call.isCanceled()) {
                    // Clears the field only if it still refers to this call, so a newer pending
                    // request is not lost.
                    if(pendingCall == call) {
                        pendingCall = null;
                    }
                    if(response.body() != null) {
                        callback.onFirst(response.body());
                    } else {
                        callback.onSecond(0);
                    }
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

    public void destroy() {
        if(pendingCall != null) {
            pendingCall.cancel();
        }
        // setApi must be called again before another load.
        api = null;
    }
}
