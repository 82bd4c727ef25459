package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stub callback implementation that ignores both the response and the failure.
 */
public class DefaultCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    /**
     * Failures are discarded as well, so nothing reports a failed call.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
