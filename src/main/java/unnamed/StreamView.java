/*
 * Operations a camera stream screen offers to its state holder: preview, button, transform,
 * chooser, error and message, permission request, rotation report, and loading indicator.
 */
package unnamed;

import java.util.ArrayList;

public interface StreamView {
    void setPreviewVisible(boolean previewActive);

    void setButtonEnabled(boolean buttonEnabled);

    void applyTransform(int rotation, float aspectRatio);

    void showCameraChooser(ArrayList<IconTextItem> list, String cancelDescription);

    void showError(String errorMessage);

    void showMessage(String pendingErrorMessage);

    void requestCameraPermissions(String[] message);

    void notifyRotation();

    void setLoading(boolean loading);
}
