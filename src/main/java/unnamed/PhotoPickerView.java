/*
 * Display operations the picker presenter drives: grid, result, progress, upload button,
 * navigation.
 */
package unnamed;

import java.util.List;

public interface PhotoPickerView {
    void showPhotos(List<Photo> photos);
    void returnResult(String Url);
    void hideProgress();
    void showUploadButton();
    void routeToPhotoManager();
}
