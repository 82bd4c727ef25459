package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface: GET on GetSipSettings, relative to the base URL, with gender sent as the
 * user_gender query parameter.
 */
public interface SipSettingsApi {
    /**
     * Receive SIP settings
     */
    @GET("GetSipSettings")
    Call<SipConfig> getSipSettings(@Query("user_gender") int gender);
}
