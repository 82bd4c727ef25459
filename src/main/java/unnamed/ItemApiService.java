/*
 * Fetches a user's thumbnail pages and single users over Retrofit and reports each outcome as one
 * Callback2 call: onFirst with the data, or onSecond with an integer code. One gallery call and
 * one user call are tracked at a time. Starting a new call cancels the previous one, and canceled
 * calls return before touching state or the callback. The APIs and the network checker come in
 * through setters and must be set before the load methods run.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemApiService implements ItemService {

    private Call<List<Thumbnail>> loadCall;
    private UserApi itemApi;
    private UsersListApi userApi;
    private NetworkChecker networkChecker;
    private Call<List<User>> userCall;

    public void setItemApi(UserApi itemApi) {
        this.itemApi = itemApi;
    }

    public void setUserApi(UsersListApi userApi) {
        this.userApi = userApi;
    }

    @Override
    public void loadItems(String userId, int page, final Callback2<List<Thumbnail>, Integer> callback) {
        // Cancel the earlier page request so its late result is not delivered after this newer one
        // starts.
        if (loadCall != null) {
            loadCall.cancel();
        }
        // Retry count and timeout are read from ChatBootstrap and sent with every page request.
        loadCall = itemApi.getUserGallery(userId, page, ChatBootstrap.INSTANCE.getRetryCount(), ChatBootstrap.INSTANCE.getTimeoutSeconds());
        loadCall.enqueue(new Callback<List<Thumbnail>>() {

            @Override
            public void onResponse(Call<List<Thumbnail>> call, Response<List<Thumbnail>> response) {
                if (call.isCanceled()) {
                    return;
                }
                // Clear the field only if it still holds this call, so a newer request started
                // meanwhile keeps its reference.
                if (call == loadCall) {
                    loadCall = null;
                }
                if (callback != null) {
                    List<Thumbnail> thumbnails = response.body();
                    // Retrofit gives a null body for unsuccessful HTTP replies, so non-2xx
                    // responses report code 3, the same code a transport failure gets.
                    if (thumbnails != null) {
                        callback.onFirst(thumbnails);
                    } else{
                        callback.onSecond(3);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Thumbnail>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (call == loadCall) {
                    loadCall = null;
                }
                if (callback != null) {
                    callback.onSecond(3);
                }
            }
        });
    }


    public void setNetworkChecker(NetworkChecker networkChecker) {
        this.networkChecker = networkChecker;
    }

    @Override
    public void loadUser(String userId, final Callback2<User, Integer> callback) {
        // A user already held by ContactManager is answered synchronously, with no request.
        User currentUser = ContactManager.INSTANCE.getUserById(userId);
        if (currentUser == null) {
            if (userCall != null) {
                userCall.cancel();
            }
            userCall = userApi.getUsersInfoById(userId);
            userCall.enqueue(new Callback<List<User>>() {

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (userCall == call) {
                        userCall = null;
                    }
                    // The failure code depends on connectivity at that moment: 2 when the checker
                    // reports offline, 0 otherwise.
                    if (networkChecker.isOnline()) {
                        if (null != callback) {
                            callback.onSecond(0);
                        }
                    } else {
                        if (null != callback) {
                            callback.onSecond(2);
                        }
                    }
                }

                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (userCall == call) {
                        userCall = null;
                    }
                    // Only the first element of the returned list is used; a null or empty list
                    // reports code 0.
                    if (response.body() != null && !response.body().isEmpty()) {
                        if (null != callback) {
                            callback.onFirst(response.body().get(0));
                        }
                    } else {
                        if (null != callback) {
                            callback.onSecond(0);
                        }
                    }
                }
            });

        } else {
            // A cache hit also cancels an earlier fetch so its late result cannot follow this
            // answer.
            if (userCall != null) {
                userCall.cancel();
                userCall = null;
            }
            callback.onFirst(currentUser);
        }

    }

    /**
     * Canceled calls skip their callbacks, so nothing is delivered once this has run.
     */
    public void destroy() {
        if (loadCall != null) {
            loadCall.cancel();
        }
        if (userCall != null) {
            userCall.cancel();
        }
        itemApi = null;
    }
}
