/*
 * Loads a page of users through Retrofit and reports to a two-way callback: onFirst with the list,
 * or onSecond(0) for a null body or a failure. Only the latest call is kept; a new request cancels
 * the previous one, and responses for cancelled calls are skipped. setApi must run before
 * loadUsers.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersRemoteSource implements PhotoApi {
    private UsersListApi api;
    /**
     * The newest request, or null once it has finished.
     */
    private Call<List<User>> pendingCall;

    @Override
    public void loadUsers(int startPosition,
                           int photosPerPage,
                           @NonNull SearchFilterSettings parameters,
                           final BidirectionalCallbacks.Callback2<List<User>, Integer> callback) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = api.getMainUsers(startPosition,
                photosPerPage,
                parameters.getUserLanguage(),
                parameters.getCountry(),
                parameters.isWithVideo() ? 1 : null,
                parameters.isPopularity() ? 1 : null,
                parameters.getGender(),
                parameters.getAgeStart(),
                parameters.getAgeEnd(),
                parameters.getNameContains(),
                null);
        pendingCall.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // Drops results of calls cancelled by a newer request or by destroy.
                if (!call.isCanceled()) {
                    // Cleared only if no newer call has replaced it.
                    if (pendingCall == call) {
                        pendingCall = null;
                    }
                    if (response.body() != null) {
                        callback.onFirst(response.body());
                    } else {
                        // Retrofit returns a null body for a non-2xx response, so such responses
                        // land here too.
                        callback.onSecond(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                if (!call.isCanceled()) {
                    if (pendingCall == call) {
                        pendingCall = null;
                    }
                    // The failure cause is dropped; only 0 is reported.
                    callback.onSecond(0);
                }
            }
        });
    }

    public void setApi(UsersListApi api) {
        this.api = api;
    }

    /**
     * Any in-flight call is cancelled, so its callback skips. loadUsers must not run after this,
     * since api is null.
     */
    public void destroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        this.api = null;
    }
}
