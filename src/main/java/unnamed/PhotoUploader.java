/*
 * Entry point that stores the user id, upload callback and base URL in PhotoConfig and initializes
 * the list API. withUserId starts the chain; upload posts PhotoApiHolder.init to the worker
 * thread, and that init must have run before the upload screen's presenter attaches.
 */
package unnamed;

import android.support.annotation.Size;

public class PhotoUploader {
	public interface UploadCallback {
		void uploadNewPhotoComplete(Photo photo);
	}

	public static PhotoUploader withUserId(String userId) {
		PhotoConfig.INSTANCE.setUserId(userId);
		return new PhotoUploader();
	}

	public void upload(final String paramName, final String id, @Size(2) final String linkAuth) {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				PhotoApiHolder.INSTANCE.init(paramName, id, linkAuth);
			}
		});
	}

	public PhotoUploader setUploadCallback(UploadCallback callback) {
		PhotoConfig.INSTANCE.setUploadCallback(callback);
		return this;
	}

	public PhotoUploader setBaseUrl(String url) {
		PhotoConfig.INSTANCE.setBaseUrl(url);
		return this;
	}
}
