/*
 * Retrofit declaration of the GET ChangeName request; the three arguments become query parameters,
 * and Retrofit leaves out any that is null.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChangeNameApi {
    @GET("ChangeName")
    Call<ChangeNameResponse> changeName(@Query("new_name")String name,
                                        @Query("birthday")Integer birthday,
                                        @Query("gender")Integer gender);
}
