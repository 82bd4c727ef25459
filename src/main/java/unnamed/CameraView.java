/*
 * Display side the presenter drives: preview geometry, camera list, progress, opened or closed
 * state, permission requests and status codes.
 */
package unnamed;

import java.util.List;

public interface CameraView {
    /**
     * rotation is in degrees.
     */
    void setPreview(float aspectRatio, int rotation);

    void showCameraList(List<CameraModel> cameraModels, boolean opened);

    void showProgress();

    void requestPermissions(String[] permissions);

    void showClosed();

    void showOpened();

    void showStatus(int errorCode);
}
