/*
 * Loads categories with a Retrofit call and keeps only the latest request: each load cancels the
 * one before it, and callbacks from cancelled calls are dropped. The callback gets the list, or
 * code 1 for an empty body or a failure without network, or code 0 for a failure while connected.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCategoryLoader implements CategoryLoader {
  private AppApi api;
  private NetworkChecker networkChecker;
  private Call<List<Category>> currentCall;

  public void setApi(AppApi api) {
    this.api = api;
  }

  public void setNetworkChecker(NetworkChecker networkChecker) {
    this.networkChecker = networkChecker;
  }

  public void destroy() {
    api = null;
    if (currentCall != null) {
      currentCall.cancel();
    }
  }

  @Override
  public void loadCategories(final Callback2<List<Category>, Integer> callback) {
    if (currentCall != null) {
      currentCall.cancel();
    }
    // api must be set before loading.
    currentCall = api.getCategories();
    currentCall.enqueue(new Callback<List<Category>>() {
      @Override public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
        if (!call.isCanceled()) {
          // Clears the reference only if no newer call has replaced it.
          if (currentCall == call) {
            currentCall = null;
          }
          if (response.body() == null) {
            callback.onSecond(1);
          } else {
            callback.onFirst(response.body());
          }
        }
      }

      @Override public void onFailure(Call<List<Category>> call, Throwable t) {
        if (!call.isCanceled()) {
          if (currentCall == call) {
            currentCall = null;
          }
          {
            // A timeout while the network checker reports a connection gives 0; the same failure
            // offline gives 1.
            if (networkChecker.isConnected()) {
              callback.onSecond(0);
            } else {
              callback.onSecond(1);
            }
            currentCall = null;
          }
        }
      }
    });
  }
}
