package unnamed;

/**
 * Requests the picker dialog sends to its loader.
 */
public interface PhotoLoaderContract {
    void loadPhotos(Integer limit, Integer duration, Integer offset);
    void onPhotoSelected(int position);
    void onUploadRequested();
}
