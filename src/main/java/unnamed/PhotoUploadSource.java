/*
 * Upload and delete operations; each reports a success value or Integer error code through
 * Callback2.
 */
package unnamed;

public interface PhotoUploadSource extends BidirectionalCallbacks {
	void uploadImage(byte[] imageFile, Callback2<UploadResponse, Integer> callbacks);
	void deletePhoto(Photo photo, Callback2<Photo, Integer> callbacks) ;
}
