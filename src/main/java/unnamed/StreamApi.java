/*
 * Retrofit endpoints: GetStream returns status text for the user_id query, and GetStatusSetting
 * returns channel parameters.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StreamApi {
    @GET("GetStream")
    Call<String> getStream(
        @Query("user_id") String uid
    );

    @GET("GetStatusSetting")
    Call<WebSocketChannelParams> getStatusSetting();
}
