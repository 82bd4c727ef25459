/*
 * Implements the startup network calls with Retrofit and turns each response into a Callback2
 * result: the body goes to onFirst, and an Integer code goes to onSecond. Each kind of request
 * keeps its in-flight Call in a field. A new request of that kind cancels the previous one, and a
 * callback clears the field only if the field still holds that same call, so a late reply does not
 * wipe a newer request. Callbacks of cancelled calls never report anything. setApiService must be
 * called before any request, and destroy cancels whatever is still pending.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitRemoteSource implements RemoteSource {

    /**
     * Pending text-properties request; null when none is in flight.
     */
    private Call<List<KeyValueItem>> propertiesCall;
    private ApiService apiService;
    private Call<LocationResponse> locationCall;
    private Call<List<User>> profileCall;
    /**
     * Shared by login and registerDevice, so starting either one cancels a pending call of the
     * other.
     */
    private Call<Device> loginCall;

    @Override
    public void fetchLocation(LocationInfo locationInfo, @NonNull final Callback2<LocationResponse, Integer> callback) {

        // Cancelling makes Retrofit deliver the old call's onFailure with isCanceled true, and
        // that callback then stays silent.
        if (locationCall != null) {
            locationCall.cancel();
        }

        locationCall = apiService.setUserLocation(
                locationInfo.getCountryCode(),
                locationInfo.getLocality(),
                locationInfo.getLatitude(),
                locationInfo.getLongitude()
        );

        locationCall.enqueue(new Callback<LocationResponse>() {

            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {

                // Clear the field only if it still refers to this call; a newer request may
                // already have replaced it.
                if (locationCall == call) {
                    locationCall = null;
                }

                if (!call.isCanceled()) {

                    LocationResponse data = response.body();

                    if (data != null) {

                        // The returned user level is stored, as a string, in ApiClient.apiSecret
                        // before the caller learns of the success.
                        ApiClient.apiSecret = String.valueOf(data.getUserLevel());
                        callback.onFirst(data);

                    } else {
                        // A null body, which Retrofit also gives for non-2xx responses, is
                        // reported as code 1, the same code as a network failure.
                        callback.onSecond(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {

                if (locationCall == call) {
                    locationCall = null;
                }

                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onSecond(1);
                }
            }
        });
    }

    public void setApiService(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void login(LoginRequest request, @NonNull final Callback2<Device, Integer> callback) {

        if (loginCall != null) {
            loginCall.cancel();
        }

        loginCall = apiService.loginUser(
                request.getAndroidId(),
                request.getAppUserId(),
                request.getSdkVersion(),
                request.getAndroidVersion(),
                request.getAppVersion()
        );

        loginCall.enqueue(new Callback<Device>() {

            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {

                // A cancelled login returns before it touches loginCall, which by then may hold
                // the newer login or registration.
                if (call.isCanceled()) {
                    return;
                }

                if (loginCall == call) {
                    loginCall = null;
                }

                // Three outcomes: no body or no exist flag gives 1; an exist flag of "1" passes
                // the device on; any other flag, for example "0", gives 3, which StartupPresenter
                // handles by registering the device.
                Device data = response.body();

                if (data == null) {
                    callback.onSecond(1);

                } else if (data.getExist() == null) {

                    callback.onSecond(1);

                } else {

                    String getFilter = data.getExist();
                    if (getFilter != null && getFilter.equals("1")) {
                        callback.onFirst(data);
                    } else {
                        callback.onSecond(3);
                    }
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {

                if (call.isCanceled()) {
                    return;
                }

                if (loginCall == call) {
                    loginCall = null;
                }

                t.printStackTrace();
                callback.onSecond(1);
            }
        });
    }

    @Override
    public void fetchProfile(final Device info, @NonNull final Callback2<User, Integer> callback) {

        if (profileCall != null) {
            profileCall.cancel();
        }

        // The server answers with a list for the device's user id, and only its first entry is
        // used.
        profileCall = apiService.getInfoById(info.getUserId());

        profileCall.enqueue(new Callback<List<User>>() {

            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {

                if (profileCall == call) {
                    profileCall = null;
                }

                if (!call.isCanceled()) {

                    List<User> list = response.body();

                    if (list == null || list.isEmpty()) {
                        callback.onSecond(1);
                    } else {
                        // The birthday from the Device passed in is copied onto the fetched user
                        // before the user is handed on.
                        list.get(0).setUserBirthday(info.getUserBirthday());
                        callback.onFirst(list.get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                if (profileCall == call) {
                    profileCall = null;
                }

                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onSecond(1);
                }
            }
        });
    }

    @Override
    public void registerDevice(DeviceProfile profile, @NonNull final Callback2<Device, Integer> callback) {

        // This reuses loginCall, so a registration cancels a pending login, and a later login
        // cancels this registration.
        if (loginCall != null) {
            loginCall.cancel();
        }

        // Only non-null profile fields are put into the map; absent ones are left out rather than
        // sent with a null value.
        HashMap<String, String> map = new HashMap<>();

        if (profile.getIpAddress() != null) {
            map.put("ip_address", profile.getIpAddress());
        }

        if (profile.getModel() != null) {
            map.put("model", profile.getModel());
        }

        if (profile.getManufacturer() != null) {
            map.put("manufakturer", profile.getManufacturer());
        }

        if (profile.getAndroidVersion() != null) {
            map.put("android_version", profile.getAndroidVersion());
        }

        if (profile.getDiagonalInch() != null) {
            map.put("diagonal_inch", profile.getDiagonalInch());
        }

        if (profile.getWidthInch() != null) {
            map.put("width_inch", profile.getWidthInch());
        }

        if (profile.getHeightInch() != null) {
            map.put("height_inch", profile.getHeightInch());
        }

        if (profile.getWidthPix() != null) {
            map.put("width_pix", profile.getWidthPix());
        }

        if (profile.getHeightPix() != null) {
            map.put("height_pix", profile.getHeightPix());
        }

        if (profile.getDensity() != null) {
            map.put("density", profile.getDensity());
        }

        if (profile.getDpi() != null) {
            map.put("dpi", profile.getDpi());
        }

        if (profile.getSdkVersion() != null) {
            map.put("sdk_version", profile.getSdkVersion());
        }

        if (profile.getAppVersion() != null) {
            map.put("app_version", profile.getAppVersion());
        }

        if (profile.getAndroidId() != null) {
            map.put("android_id", profile.getAndroidId());
        }

        loginCall = apiService.registerUser(map);

        loginCall.enqueue(new Callback<Device>() {

            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {

                if (loginCall == call) {
                    loginCall = null;
                }

                if (!call.isCanceled()) {

                    Device data = response.body();

                    if (data != null) {
                        // A newly registered device gets fixed defaults before it is passed on:
                        // market 0, an empty download link, no new version, and birthday "0".
                        data.setMarket(0);
                        data.setAppDownloadLink("");
                        data.setNewVersionAvailable(0);
                        data.setUserBirthday("0");

                        callback.onFirst(data);

                    } else {
                        callback.onSecond(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {

                if (loginCall == call) {
                    loginCall = null;
                }

                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onSecond(1);
                }
            }
        });
    }

    public void destroy() {

        // Once apiService is null, any request method called afterwards fails on it, so no request
        // may follow destroy.
        apiService = null;

        // Cancelled calls still reach their callbacks, but the isCanceled checks keep them from
        // reporting anything.
        if (loginCall != null) {
            loginCall.cancel();
        }

        if (locationCall != null) {
            locationCall.cancel();
        }

        if (propertiesCall != null) {
            propertiesCall.cancel();
        }

        if (profileCall != null) {
            profileCall.cancel();
        }

    }

    @Override
    public void fetchProperties(@NonNull final Callback2<HashMap<String, String>, Integer> callback) {

        if (propertiesCall != null) {
            propertiesCall.cancel();
        }

        propertiesCall = apiService.getText();

        propertiesCall.enqueue(new Callback<List<KeyValueItem>>() {

            @Override
            public void onResponse(Call<List<KeyValueItem>> call, Response<List<KeyValueItem>> response) {

                if (propertiesCall == call) {
                    propertiesCall = null;
                }

                if (!call.isCanceled()) {

                    List<KeyValueItem> data = response.body();

                    // Codes: 1 for a missing body or a failure, 2 for an empty list. Otherwise
                    // each tag maps to its value, and a repeated tag keeps the later value, so
                    // [(a,x),(a,y)] gives {a=y}.
                    if (data == null) {

                        callback.onSecond(1);

                    } else if (data.size() > 0) {

                        HashMap<String, String> map = new HashMap<>();

                        for (KeyValueItem item : data) {
                            map.put(item.getTag(), item.getValue());
                        }

                        callback.onFirst(map);

                    } else {
                        callback.onSecond(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<KeyValueItem>> call, Throwable t) {

                if (propertiesCall == call) {
                    propertiesCall = null;
                }

                if (!call.isCanceled()) {
                    t.printStackTrace();
                    callback.onSecond(1);
                }
            }
        });
    }
}
