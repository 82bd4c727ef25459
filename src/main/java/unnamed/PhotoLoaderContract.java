/*
 * Requests a picker sends its loader: fetch photos, select by position, request upload.
 */
package unnamed;

public interface PhotoLoaderContract {
    void loadPhotos(Integer startFrom, Integer limit, Integer photoSize);
    void onPhotoSelected(int position);
    void onUploadRequested();
}
