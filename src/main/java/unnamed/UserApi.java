/*
 * Retrofit interface for per-user endpoints, each a GET relative to the base URL passed to
 * ApiClient. Each method returns a Call that does nothing until the caller executes or enqueues
 * it.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {

    @GET("GetImSendersList")
    Call<List<Message>> getImSenders();

    @GET("DelIM")
    Call<String> deleteIm();

    /**
     * type, reported_id and text are sent as query parameters on a GET.
     */
    @GET("SendReport")
    Call<String> sendReport(@Query("type") int type, @Query("reported_id") String reportedId, @Query("text") String reportText);

    @GET("UsersByCountry")
    Call<List<Country>> getUsersByCountry();

    @GET("UsersByLanguages")
    Call<List<Language>> getUsersByLanguages();

    @GET("FollowersList")
    Call<List<User>> getFollowers();

    @GET("ReportWrongGender")
    Call<String> reportWrongGender(@Query("reported_id") String interlocutor);

    /**
     * photosize is a boxed Integer, and Retrofit drops a null query value, so passing null leaves
     * the parameter out.
     */
    @GET("GetUserGallery")
    Call<List<Thumbnail>> getUserGallery(@Query("user_id") String interlocutor, @Query("StartFrom") int startFrom, @Query("limit") int limit, @Query("photosize") Integer photosize);

}
