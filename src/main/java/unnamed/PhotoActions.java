/*
 * Operations the UI can request on the user's photos: page loading, deletion and upload.
 */
package unnamed;

public interface PhotoActions {
	void loadPhotos(Integer startFrom, Integer limit, Integer photoSize);
	void deletePhoto(Photo photo);
	void uploadImage(byte[] imgFiles);
}
