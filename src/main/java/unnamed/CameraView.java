package unnamed;

import java.util.List;

public interface CameraView {
    /**
     * rotation is in degrees; parseFloat carries the aspect ratio.
     */
    void setPreview(float parseFloat, int rotation);

    void showCameraList(List<CameraModel> cameraModels, boolean opened);

    void showProgress();

    void setCameraNames(String[] cameraNames);

    void showClosed();

    void showOpened();

    void showStatus(int errorCode);
}
