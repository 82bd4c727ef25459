/*
 * Uploads an image and deletes photos through PhotoService, reporting results to a Callback2. Each
 * operation keeps its own latest call: a new upload cancels the previous upload, a new delete
 * cancels the previous delete, and responses of canceled calls are ignored. Error code 1 means the
 * server answered without a usable result and 0 means the request itself failed. setService must
 * be called first.
 */
package unnamed;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUploadLoader implements PhotoUploadSource {
	private PhotoService photoService;
	private Call<UploadResponse> uploadCall;
	private Call<Void> deleteCall;

	@Override
	public void uploadImage(byte[] imageFiles, final Callback2<UploadResponse, Integer> callbacks) {
		if (uploadCall != null) uploadCall.cancel();
		// The raw bytes become the body of the file part.
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFiles);

		// Each upload gets a random file name under the img field, with a .jpeg suffix whatever
		// the bytes contain.
		MultipartBody.Part imgBody = MultipartBody.Part.createFormData("img", UUID.randomUUID().toString() + ".jpeg", requestFile);

		// The user id is read from PhotoConfig at send time.
		RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), PhotoConfig.INSTANCE.getUserId());

		uploadCall = photoService.uploadPhoto(userId, imgBody);
		uploadCall.enqueue(new Callback<UploadResponse>() {
			@Override
			public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
				if (call.isCanceled()) {
					return;
				}
				// Clear only if no newer upload has replaced this call, so that one stays
				// cancellable.
				if (uploadCall == call) uploadCall = null;
				if (response.body() == null) {
					callbacks.onSecond(1);
				} else {
					callbacks.onFirst(response.body());
				}
			}

			@Override
			public void onFailure(Call<UploadResponse> call, Throwable t) {
				if (call.isCanceled()) return;
				if (uploadCall == call) uploadCall = null;

				// Transport failures are logged and reported as code 0.
				t.printStackTrace();
				callbacks.onSecond(0);
			}
		});
	}

	public void setService(PhotoService photoService) {
		this.photoService = photoService;
	}

	@Override
	public void deletePhoto(final Photo photo, final Callback2<Photo, Integer> callbacks) {
		if (deleteCall != null) deleteCall.cancel();
		// Sends the id of the given Photo; that same instance is passed back on success.
		deleteCall = photoService.deletePhoto(photo.getPhotoId(),
				RequestBody.create(MediaType.parse("multipart/form-data"), PhotoConfig.INSTANCE.getUserId()));
		deleteCall.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (call.isCanceled()) return;
				if (deleteCall == call) deleteCall = null;
				// A 2xx response reports the original photo as deleted; any other status is error 1.
				if (response.isSuccessful()) {
					callbacks.onFirst(photo);
				} else {
					callbacks.onSecond(1);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				if (call.isCanceled()) return;
				if (deleteCall == call) deleteCall = null;
				callbacks.onSecond(0);
			}
		});
	}
}
