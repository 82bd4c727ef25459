/*
 * Holds the camera screen's state so a StreamView can come and go without losing it: each
 * CameraView callback updates the fields and, when a view is set, pushes the change to it at once.
 * Lasting state (loading, preview, ratio, rotation, button) is kept for replays. One-shot items
 * (error, message, permission request, camera list) are nulled once delivered and kept only while
 * no view is attached. Callers attach with setView and then call refreshView to replay everything,
 * and destroy drops the view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraStateMachine implements CameraView {
    private boolean loading = false;
    private boolean previewActive;
    /**
     * errorMessage goes to showError and pendingErrorMessage to showMessage; each is held only
     * until a view receives it.
     */
    private String errorMessage;
    private String pendingErrorMessage;
    private float aspectRatio = 1.0f;
    private int rotation = 0;

    private String[] pendingPermissions;
    /**
     * Chooser entries waiting for a view; cameraListTurnOff records whether they get the
     * TURN_CAM_OFF title.
     */
    private ArrayList<IconTextItem> cameraList;
    private boolean cameraListTurnOff;
    private boolean buttonEnabled = true;
    private StreamView view2;

    public CameraStateMachine() {
    }

    @Override
    public void setPreview(float aspectRatio, int rotation) {
        this.aspectRatio = aspectRatio;
        this.rotation = rotation;
        // A ready preview also ends loading and re-enables the button.
        this.previewActive = true;
        this.loading = false;
        this.buttonEnabled = true;
        if (view2 != null) {
            view2.setLoading(false);
            view2.setPreviewVisible(true);
            view2.applyTransform(rotation, aspectRatio);
            view2.setButtonEnabled(buttonEnabled);
        }
    }

    @Override
    public void showCameraList(List<CameraModel> cameraNames, boolean shouldTurnOffCam) {
        pendingPermissions = null;
        errorMessage = null;
        pendingErrorMessage = null;
        cameraList = new ArrayList<>();
        cameraListTurnOff = shouldTurnOffCam;
        // Counters per kind: index 0 for type 1 (front), 1 for type 2 (back), 2 for type 0; models
        // of any other type get no entry.
        int total[] = new int[]{0, 0, 0};
        for (int u = 0; u < cameraNames.size(); u++) {
            if (cameraNames.get(u).getType() == 1) {
                total[0]++;
                // The first camera of a kind keeps the plain label and later ones add their count,
                // so types 1, 1, 2 give the FRONT_CAMERA text, that text followed by a space and
                // 2, and the BACK_CAMERA text.
                if (total[0] > 1)
                    cameraList.add(new IconTextItem(String.format(Locale.getDefault(), "%s %d", MessageKey.FRONT_CAMERA.getValue(), total[0]), PlayerIcons.INSTANCE.getCameraFrontIcon()));
                else
                    cameraList.add(new IconTextItem(MessageKey.FRONT_CAMERA.getValue(), PlayerIcons.INSTANCE.getCameraFrontIcon()));
            } else if (cameraNames.get(u).getType() == 2) {
                total[1]++;
                if (total[1] > 1)
                    cameraList.add(new IconTextItem(String.format(Locale.getDefault(), "%s %d", MessageKey.BACK_CAMERA.getValue(), total[1]), PlayerIcons.INSTANCE.getCameraRearIcon()));
                else
                    cameraList.add(new IconTextItem(MessageKey.BACK_CAMERA.getValue(), PlayerIcons.INSTANCE.getCameraRearIcon()));
            } else if (cameraNames.get(u).getType() == 0) {
                total[2]++;
                if (total[2] > 1)
                    cameraList.add(new IconTextItem(String.format(Locale.getDefault(), "%s %d", MessageKey.UNKNOWN.getValue(), total[2]), PlayerIcons.INSTANCE.getStreamIcon()));
                else
                    cameraList.add(new IconTextItem(MessageKey.UNKNOWN.getValue(), PlayerIcons.INSTANCE.getStreamIcon()));
            }
        }
        loading = false;
        buttonEnabled = true;
        if (view2 != null) {
            view2.setLoading(false);
            view2.setButtonEnabled(buttonEnabled);
            view2.showCameraChooser(cameraList, shouldTurnOffCam ? MessageKey.TURN_CAM_OFF.getValue() : null);
            // The list is kept only when no view is attached. In that case refreshView shows it
            // later with the title chosen by shouldTurnOffCam.
            cameraList = null;
        }
    }

    public void setView(StreamView view) {
        this.view2 = view;
    }

    public void refreshView() {
        if (view2 != null) {
            // Each one-shot item is nulled after delivery, so a second refreshView does not show
            // it again; without a view everything stays pending.
            if (pendingErrorMessage != null) {
                view2.showMessage(pendingErrorMessage);
                pendingErrorMessage = null;
            }
            if (errorMessage != null) {
                view2.showError(errorMessage);
                errorMessage = null;
            }
            // Lasting state is replayed on every call, since a newly attached view starts without
            // it.
            view2.setLoading(loading);
            view2.setPreviewVisible(previewActive);
            view2.applyTransform(rotation, aspectRatio);
            view2.setButtonEnabled(buttonEnabled);
            // The display rotation is reported only while a preview is active.
            if (previewActive) {
                view2.notifyRotation();
            }
            if (pendingPermissions != null) {
                view2.requestCameraPermissions(pendingPermissions);
                pendingPermissions = null;
            }
            if (cameraList != null) {
                view2.showCameraChooser(cameraList, cameraListTurnOff ? MessageKey.TURN_CAM_OFF.getValue() : null);
                cameraList = null;
            }
        }
    }

    @Override
    public void showProgress() {
        loading = true;
        // The button stays disabled until setPreview, showCameraList, showClosed or showStatus
        // enables it; requestPermissions leaves it as it is.
        buttonEnabled = false;
        if (view2 != null) {
            view2.setLoading(true);
            view2.setButtonEnabled(buttonEnabled);
        }
    }

    @Override
    public void showOpened() {

    }

    public void destroy() {
        // Only the view is dropped; the stored state can be replayed to the next view.
        view2 = null;
    }

    @Override
    public void requestPermissions(String[] permissions) {
        // A permission request replaces any pending chooser, error or message and ends loading.
        cameraList = null;
        errorMessage = null;
        pendingErrorMessage = null;
        loading = false;
        pendingPermissions = permissions;
        if (view2 != null) {
            view2.setLoading(false);
            view2.requestCameraPermissions(permissions);
            pendingPermissions = null;
        }
    }

    @Override
    public void showClosed() {
        previewActive = false;
        loading = false;
        buttonEnabled = true;
        if (view2 != null) {
            view2.setLoading(false);
            view2.setPreviewVisible(false);
            view2.setButtonEnabled(buttonEnabled);
        }
    }

    @Override
    public void showStatus(final int status) {
        // Every status first clears all pending one-shot items and enables the button; a value
        // other than 1 to 4 stops there without touching the view, so the enabled button reaches
        // it only on a later refreshView.
        cameraList = null;
        pendingPermissions = null;
        errorMessage = null;
        pendingErrorMessage = null;
        buttonEnabled = true;
        switch (status) {
            // Status 1 reports a connection error through showError and hides the preview.
            case 1:
                loading = false;
                previewActive = false;
                errorMessage = MessageKey.CONNECTION_ERROR.getValue();
                if (view2 != null) {
                    view2.setLoading(false);
                    view2.setPreviewVisible(false);
                    view2.showError(errorMessage);
                    view2.setButtonEnabled(buttonEnabled);
                    errorMessage = null;
                }
                break;

            // Statuses 3 and 2 report through showError but leave the preview as it was.
            case 3:
                loading = false;
                errorMessage = MessageKey.SERVICE_BUSY.getValue();
                if (view2 != null) {
                    view2.setLoading(false);
                    view2.showError(errorMessage);
                    view2.setButtonEnabled(buttonEnabled);
                    errorMessage = null;
                }
                break;

            case 2:
                loading = false;
                errorMessage = MessageKey.FAILED_TO_START_VIDEO.getValue();
                if (view2 != null) {
                    view2.setLoading(false);
                    view2.showError(errorMessage);
                    view2.setButtonEnabled(buttonEnabled);
                    errorMessage = null;
                }
                break;

            // Status 4 uses the same CONNECTION_ERROR text and hides the preview like status 1,
            // but delivers it through showMessage.
            case 4:
                loading = false;
                previewActive = false;
                pendingErrorMessage = MessageKey.CONNECTION_ERROR.getValue();
                if (view2 != null) {
                    view2.setLoading(false);
                    view2.setPreviewVisible(false);
                    view2.showMessage(pendingErrorMessage);
                    view2.setButtonEnabled(buttonEnabled);
                    pendingErrorMessage = null;
                }
                break;
        }
    }
}
