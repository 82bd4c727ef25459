/*
 * Retrofit multipart endpoints for uploading an image and deleting a photo by id, both relative to
 * the configured base URL and both sending the user id as a form part.
 */
package unnamed;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface PhotoService {
	@Multipart
	@POST("moder/photo_upload/")
	Call<UploadResponse> uploadPhoto(@Part("user_id") RequestBody userId, @Part MultipartBody.Part image);

	@Multipart
	@POST("moder/delete_photo/")
	Call<Void> deletePhoto(@Part("id") Long photoId, @Part("user_id") RequestBody userId);
}
