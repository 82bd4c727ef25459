/*
 * Retrofit declaration of the GET request that returns one page of a user's photos as a JSON list
 * of Photo, with paging and size as query parameters.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PhotoApi2 {
	@GET("GetUserPhotos")
	Call<List<Photo>> getUserPhotos(@Query("user_id") String userId, @Query("limit") Integer limit, @Query("StartFrom") Integer startFrom,@Query("photosize") Integer photoSize);
}
