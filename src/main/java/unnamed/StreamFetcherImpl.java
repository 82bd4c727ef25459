/*
 * Fetches status text through StreamApi.getStream, which Retrofit runs asynchronously via enqueue;
 * setApi must be called before fetch.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamFetcherImpl implements StreamFetcher {
    private StreamApi api;
    private Call<String> pendingCall;

    public StreamFetcherImpl() {
    }

    public void setApi(StreamApi api) {
        this.api = api;
    }

    @Override
    public void fetch(String uid, final BidirectionalCallbacks.Callback2<String, Integer> callback) {
        // only one request at a time: a newer one cancels the previous
        if(this.pendingCall != null) {
            this.pendingCall.cancel();
        }

        this.pendingCall = this.api.getStream(uid);
        this.pendingCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Calls are cancelled here only when a newer fetch replaces them, so a cancelled
                // call stays silent and leaves pendingCall pointing at the newer call.
                if(!call.isCanceled()) {
                    pendingCall = null;
                    callback.onSecond(0);
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(!call.isCanceled()) {
                    pendingCall = null;
                    String result = response.body();
                    // A null or empty body counts as a failure and reaches onSecond with 0, the
                    // same as a network failure.
                    if(result != null && !result.isEmpty()) {
                        callback.onFirst(result);
                    } else {
                        callback.onSecond(0);
                    }
                }
            }
        });
    }
}
