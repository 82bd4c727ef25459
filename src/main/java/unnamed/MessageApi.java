package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {

    /**
     * A null priority leaves that parameter out of the request.
     */
    @GET("SendIM")
    Call<SendMessageResponse> sendMessage(@Query("user_id") String receiverId, @Query("im_text") String text, @Query("priority") Integer priority);
}
