/*
 * Retrofit interface with one GET to GetStream, adding user_id as a query.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService2 {

    @GET("GetStream?viewed=1")
    Call<Void> getStream(@Query("user_id") String userId);

}
