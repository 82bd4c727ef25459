package unnamed;

import java.util.List;

/**
 * showPhotos replaces the list and appendPhotos adds one page.
 */
public interface GalleryView {
    void showLoading();

    void showPhotos(List<User> photos);

    void showError(int error);

    void appendPhotos(List<User> photos);
}
