/*
 * Turns each photo action into a request on the list source or upload source and routes the result
 * to the PhotoView. Results arrive through untyped Callback2 handlers: onFirst carries the success
 * value, cast to a photo list, the deleted Photo or an UploadResponse, and onSecond an Integer
 * error code. view, listLoader and uploader must all be set before any action runs.
 */
package unnamed;

import java.util.List;

public class PhotoController implements PhotoActions {
	PhotoView view;
	PhotoListSource listLoader;
	PhotoUploadSource uploader;

	@Override
	public void loadPhotos(Integer startFrom, Integer limit, Integer photoSize) {
		// The user id comes from PhotoConfig rather than the caller, and limit is passed before
		// startFrom to match the source's parameter order.
		listLoader.fetchPhotos(PhotoConfig.INSTANCE.getUserId(), limit, startFrom, photoSize,new BidirectionalCallbacks.Callback2() {
			@Override
			public void onFirst(Object o) {
				// Unchecked cast; the list source passes the response body list here.
				handleList((List<Photo>) o);
			}

			@Override
			public void onSecond(Object o) {
				handleError((Integer) o);
			}

			public void handleError(Integer error) {
				view.onLoadError(error);
			}

			public void handleList(List<Photo> photos) {
				view.showPhotos(photos);
			}
		});
	}

	@Override
	public void deletePhoto(final Photo photo) {
		uploader.deletePhoto(photo, new BidirectionalCallbacks.Callback2() {
			@Override
			public void onFirst(Object o) {
				// On success the upload source hands back the same Photo instance it was given, so
				// the view removes exactly that entry.
				handleDeleted((Photo) o);
			}

			@Override
			public void onSecond(Object o) {
				handleError((Integer) o);
			}

			public void handleError(Integer error) {

			}

			public void handleDeleted(Photo photo) {
				view.onPhotoDeleted(photo);
			}
		});
	}

	public void setView(PhotoView view) {
		this.view = view;
	}

	public void setListLoader(PhotoListSource listLoader) {
		this.listLoader = listLoader;
	}

	public void setUploader(PhotoUploadSource uploader) {
		this.uploader = uploader;
	}

	@Override
	public void uploadImage(byte[] imgFiles) {
		uploader.uploadImage(imgFiles, new BidirectionalCallbacks.Callback2() {
			@Override
			public void onFirst(Object o) {
				handleUploaded((UploadResponse) o);
			}

			@Override
			public void onSecond(Object o) {
				handleError((Integer) o);
			}

			public void handleError(Integer error) {

			}

			public void handleUploaded(UploadResponse response) {
				view.onPhotoUploaded(response);
			}
		});
	}
}
