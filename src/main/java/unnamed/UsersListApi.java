/*
 * Retrofit interface for user-list endpoints, created by ApiHolder with the extra 60 argument.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UsersListApi {

    /**
     * Boxed filters and null strings are dropped from the query, so only the filters that are set
     * reach the server.
     */
    @GET("MainUsersList")
    Call<List<User>> getMainUsers(@Query("StartFrom") int startFrom, @Query("limit") int limit, @Query("language") String language, @Query("country") String country, @Query("withvideo") Integer withvideo, @Query("filter") Integer filter, @Query("gender") Integer genders, @Query("age_start") Integer ageStart, @Query("age_end") Integer ageEnd, @Query("nick") String nick, @Query("photosize") Integer photosize);

    /**
     * Each id becomes its own user_id[] parameter. For example, ids a and b give
     * user_id[]=a&user_id[]=b.
     */
    @GET("GetInfoById")
    Call<List<User>> getUsersInfoById(@Query("user_id[]") String... users);

}
