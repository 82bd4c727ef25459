/*
 * Loads app info through a Retrofit API and reports download counts, keeping at most one load in
 * flight.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRepositoryImpl implements AppRepository {

    private Call<AppInfo> currentCall;
    private AppApi api;

    @Override
    public void loadApp(final long appId,
                        final Integer buildNum,
                        final BidirectionalCallbacks.Callback2<AppInfo, Integer> callback) {
        // A new load cancels the previous one, so only the latest request reaches its callback.
        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = api.getMarketAppInfo(appId, buildNum);
        currentCall.enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                // Results of a cancelled call are dropped without touching the callback.
                if (call.isCanceled()) {
                    return;
                }

                // Cleared only if no newer call has replaced it in the meantime.
                if (currentCall == call) {
                    currentCall = null;
                }

                // An empty body reports error 1; onFailure below reports error 0 for any failure.
                if (response.body() == null) {
                    callback.onSecond(1);
                } else {
                    callback.onFirst(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                if (currentCall == call) {
                    currentCall = null;
                }
                callback.onSecond(0);
            }
        });
    }

    public void setApi(AppApi api) {
        this.api = api;
    }

    @Override
    public void report(int reportType, long appId) {
        // The result is not used here; it goes to a DefaultCallback.
        api
                .updateMarketAppDownloads(reportType, appId)
                .enqueue(new DefaultCallback<>());
    }

    /**
     * Nulls the API and cancels any pending load, whose callback then returns early.
     */
    public void destroy() {
        api = null;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }
}
