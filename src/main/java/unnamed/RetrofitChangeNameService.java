/*
 * Runs the change request through ChangeNameApi with at most one call in flight: a new request
 * cancels the previous call, and callbacks of a cancelled call are ignored. Error codes passed to
 * onSecond are 2 for a null or empty name with no request sent, 1 for a response without a body or
 * a ChatIoException, and 0 for any other failure. setApi must be called before the first request
 * with a non-empty name.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitChangeNameService implements ChangeNameService {
    private ChangeNameApi api;
    private Call<ChangeNameResponse> currentCall;

    @Override
    public void requestChange(final String name, final Integer birthday, final Integer gender, final Callback2<ChangeNameResponse, Integer> callback) {
        if(currentCall != null) currentCall.cancel();

        if(name != null && !name.isEmpty()) {
            currentCall = api.changeName(name, birthday, gender);
            currentCall.enqueue(new Callback<ChangeNameResponse>() {
                @Override
                public void onResponse(Call<ChangeNameResponse> call, Response<ChangeNameResponse> response) {
                    if (!call.isCanceled()) {
                        // Cleared only when this call is still the current one, so a newer call's
                        // reference survives a late callback.
                        if (currentCall == call) currentCall = null;

                        if (response.body() == null) {
                            callback.onSecond(1);
                        } else {
                            callback.onFirst(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChangeNameResponse> call, Throwable t) {
                    if (!call.isCanceled()) {
                        if (currentCall == call) currentCall = null;

                        if (t instanceof ChatIoException) {
                            callback.onSecond(1);
                        } else {
                            callback.onSecond(0);
                        }
                    }
                }
            });
        }else{
            callback.onSecond(2);
        }
    }

    public void setApi(ChangeNameApi api) {
        this.api = api;
    }
}
