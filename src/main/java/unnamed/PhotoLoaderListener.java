package unnamed;

import java.util.List;

/**
 * Results and navigation requests that UserPhotosLoader sends.
 */
public interface PhotoLoaderListener {
    void showLoadedPhotos(List<Photo> photos);
    void openPhoto(Photo photo);
    void showEmpty();
    void onUploaded(Integer err);
    void hideProgress();
    void routeToPhotoManager();
}
