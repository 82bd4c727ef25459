/*
 * Retrofit declarations of four GET endpoints; each method returns an unexecuted Call that the
 * caller executes or enqueues.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppApi {


    @GET("MarketAppsByCategory")
    Call<List<AppSummary>> getAppsByCategory(
            @Query("category_id") long categoryId,
            @Query("photosize") Integer photoSize);

    @GET("MarketAppInfo")
    Call<AppInfo> getMarketAppInfo(
            @Query("app_id") long app_id,
            @Query("photosize") Integer photoSize);


    @GET("MarketCategory")
    Call<List<Category>> getCategories();


    /**
     * With Call<Void> the response body is not parsed.
     */
    @GET("UpdateMarketAppDownloads")
    Call<Void> updateMarketAppDownloads(
            @Query("market_id") int market_id,
            @Query("id") long id);


}
