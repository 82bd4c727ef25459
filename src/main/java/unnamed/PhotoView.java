/*
 * Receiver of photo results from PhotoController: loaded list, upload, deletion and load error.
 */
package unnamed;

import java.util.List;

public interface PhotoView {
	void showPhotos(List<Photo> list);

	void onPhotoUploaded(UploadResponse response);

	void onPhotoDeleted(Photo photo);

	void onLoadError(Integer error);
}
