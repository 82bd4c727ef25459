package unnamed;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps at most one request in flight. setApi must be called before the first report, and
 * destroy() clears the API again.
 */
public class UserStatusUpdater implements UserRefreshListener {
    private UserApi api;
    private Call<String> call;

    @Override
    public void reportWrongGender(User user) {
        // A repeated report cancels the earlier request rather than sending two.
        if (this.call != null) {
            this.call.cancel();
        }

        this.call = this.api.reportWrongGender(user.getUserId());
        // The response body is ignored; both outcomes only forget the request.
        this.call.enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                UserStatusUpdater.this.call = null;
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (UserStatusUpdater.this.call == call) {
                    UserStatusUpdater.this.call = null;
                }
            }
        });
    }

    public void setApi(UserApi api) {
        this.api = api;
    }

    public void destroy() {
        if (this.call != null) {
            this.call.cancel();
        }

        this.api = null;
    }
}
