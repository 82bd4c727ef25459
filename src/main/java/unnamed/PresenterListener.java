/*
 * User actions the view sends to a presenter; both the proxy and the presenter implement them.
 */
package unnamed;

public interface PresenterListener {
    void requestStreamPresence(int rotation);

    void selectCamera(int cameraNumber, int activeRotation);

    void loadCameraList();

    void checkCameraStatus();

    void releaseCamera();

    void openStream(Object surface);
}
