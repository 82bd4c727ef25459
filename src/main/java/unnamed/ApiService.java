/*
 * Declares the Retrofit endpoints for registering and logging in a device, fetching users and
 * texts, and reporting location; each method only builds a Call, which sends nothing until it is
 * executed or enqueued.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("RegisterUser")
    Call<Device> registerUser(@QueryMap Map<String, String> request);

    @GET("LoginUser")
    Call<Device> loginUser(@Query("android_id") String deviceId,
                           @Query("app_user_id") String appUserId,
                           @Query("sdk_version") String sdkVersion,
                           @Query("android_version") String androidVersion,
                           @Query("app_version") String appVersion);

    /**
     * Retrofit repeats a varargs query once per element, so ids "7" and "9" give
     * user_id[]=7&user_id[]=9.
     */
    @GET("GetInfoById")
    Call<List<User>> getInfoById(@Query("user_id[]") String... userIds);

    @GET("GetText")
    Call<List<KeyValueItem>> getText();

    @GET("SetUserLocation")
    Call<LocationResponse> setUserLocation(@Query("country") String countryIso3,
                                   @Query("city") String city,
                                   @Query("latitude") double latitude,
                                   @Query("longitude") double longitude);
}
