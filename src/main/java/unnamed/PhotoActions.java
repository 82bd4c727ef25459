package unnamed;

/**
 * User actions from the UI: paging through the list, deleting a photo and uploading image bytes.
 */
public interface PhotoActions {
	void loadPhotos(Integer page, Integer offset, Integer photoSize);
	void deletePhoto(Photo photo);
	void uploadImage(byte[] imgFiles);
}
