/*
 * Callbacks through which a photo loader reports results, emptiness, errors, selection and
 * navigation.
 */
package unnamed;

import java.util.List;

public interface PhotoLoaderListener {
    void showLoadedPhotos(List<Photo> photos);
    void openPhoto(Photo photo);
    void showEmpty();
    void onLoadError(Integer error);
    void hideProgress();
    void routeToPhotoManager();
}
