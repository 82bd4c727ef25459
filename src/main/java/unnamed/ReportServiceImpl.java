/*
 * ReportService over Retrofit. Reports are sent without waiting for a result. Users are looked up
 * in ContactManager first and over the network only on a miss. One send and one lookup are tracked
 * at a time, and each new one cancels the previous.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportServiceImpl implements ReportService {
    private Call<List<User>> userCall;
    private UsersListApi userApi;
    private UserApi reportApi;
    private Call<String> sendCall;

    public void setReportApi(UserApi reportApi) {
        this.reportApi = reportApi;
    }

    public void setUserApi(UsersListApi userApi) {
        this.userApi = userApi;
    }

    @Override
    public void sendReport(User user, String comment) {
        // Replacing an unfinished send cancels it, so only the latest report stays in flight.
        if (sendCall != null) {
            sendCall.cancel();
        }
        sendCall = reportApi.sendReport(1, user.getUserId(), comment);
        // Neither outcome reaches the caller; these callbacks only clear the tracked call.
        sendCall.enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                sendCall = null;
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                sendCall = null;
            }
        });
    }

    @Override
    public void loadUser(String userId, Callback2<User, Integer> callback) {
        // A cached user is returned synchronously, with no request made.
        User currentUser = ContactManager.INSTANCE.getUserById(userId);
        if (currentUser == null) {
            if (userCall != null) {
                userCall.cancel();
            }
            userCall = userApi.getUsersInfoById(userId);
            userCall.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    // Cleared only while it is still the current call, so a newer lookup keeps its
                    // reference.
                    if (userCall == call) {
                        userCall = null;
                    }
                    // The first list element is the user. A null body (Retrofit's result for
                    // non-2xx replies) or an empty list reports code 0, as does any failure.
                    if (response.body() != null && !response.body().isEmpty()) {
                        callback.onFirst(response.body().get(0));
                    } else {
                        callback.onSecond(0);
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (userCall == call) {
                        userCall = null;
                    }
                    callback.onSecond(0);
                }
            });
        } else {
            callback.onFirst(currentUser);
        }
    }

    /**
     * Canceled lookups return before calling back, so no result arrives after this.
     */
    public void destroy() {
        if (sendCall != null) {
            sendCall.cancel();
        }
        if (userCall != null) {
            userCall.cancel();
        }
        reportApi = null;
    }
}
