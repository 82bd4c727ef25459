/*
 * Declares a single Retrofit GET endpoint whose JSON reply becomes an AdIdHolder.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdvertApi {

    @GET("GetAdvert")
    Call<AdIdHolder> getAdvert();
}
