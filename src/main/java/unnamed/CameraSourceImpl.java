/*
 * Adapts a SipController backend to CameraSource. The backend's synchronous return codes, where
 * null means success, and its listener events both become Callback2 answers carrying the
 * presenter's status codes. pendingState records which operation awaits backend state 3: 0 for
 * checkStatus, 1 after a resume from connectStream or openCamera, 2 for checkStatusPending, and
 * null for none. The stored login and status callbacks receive those late events. setBackend must
 * be called first, and each openCamera needs a preceding loadCameraList because the channel list
 * is consumed on use.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class CameraSourceImpl implements CameraSource {
    /**
     * Channels read by loadCameraList, indexed like the CameraModel ids it issued. openCamera and
     * destroy set it to null.
     */
    private List<CameraDevice> cameraInfos;
    private Integer pendingState = null;
    private SipController cameraBackend;
    /**
     * Set when a permission check fails, so the next permitted login or list load refreshes the
     * backend's devices first.
     */
    private boolean needsReset = false;
    private BidirectionalCallbacks.Callback2<Object, Integer> statusCallback;
    private PermissionChecker permissionChecker;
    private BidirectionalCallbacks.Callback2<Object, Integer> loginCallback;

    /**
     * Mirrored example: orientation 90 with active rotation 0 gives (540 - 90 + 0) % 360 = 90, and
     * the source rotation is 90. Plain example: orientation 90 with active rotation 270 gives (360
     * + 90 - 270) % 360 = 180, and the source rotation stays -1.
     */
    private VStreamPresence buildPresence(VideoSpec videoSpec, int activeRotation) {
        int sourceRotation = -1;
        int cameraRotation;
        if (videoSpec.isMirrored()) {
            cameraRotation = (540 - videoSpec.getOrientation() + activeRotation) % 360;
            sourceRotation = videoSpec.getOrientation();
        } else {
            cameraRotation = (360 + videoSpec.getOrientation() - activeRotation) % 360;
        }
        return new VStreamPresence()
                .setSipVideoUri(videoSpec.getUri())
                .setAspectRatio(videoSpec.getAspectRatio())
                .setCameraRotation(cameraRotation)
                .setSourceRotation(sourceRotation)
                .setFlipped(videoSpec.isFlipped());
    }

    private boolean canProceed() {
        boolean canProccess = true;
        if (permissionChecker != null && !permissionChecker.hasPermissions()) {
            canProccess = false;
            needsReset = true;
        }
        return canProccess;
    }

    @Override
    public void getStreamPresence(int activeRotation,
                                  @NonNull BidirectionalCallbacks.Callback2<VStreamPresence, Integer> callback) {
        if (cameraBackend.getVideoSpec() == null) {
            callback.onSecond(1);
        } else {
            callback.onFirst(buildPresence(cameraBackend.getVideoSpec(), activeRotation));
        }
    }

    @Override
    public void connectStream(@NonNull Object surface,
                              @NonNull BidirectionalCallbacks.Callback2<Object, Integer> callback) {
        if (!canProceed()) {
            callback.onSecond(0);
        } else {
            Integer status = cameraBackend.setPreviewSurface(surface);
            // A null status means the surface was accepted and nothing is pending.
            if (status == null) {
                pendingState = null;
                callback.onFirst(null);
            } else {
                switch (status) {
                    case 2:
                        callback.onSecond(1);
                        break;
                    // The surface is not ready yet. The backend is resumed, and pendingState 1
                    // makes its next state-3 event report status 3 to the login callback.
                    case 4:
                        pendingState = 1;
                        cameraBackend.resume();
                        callback.onSecond(2);
                        break;
                }
            }
        }
    }

    public void setPermissionChecker(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public void setBackend(SipController sipController) {
        cameraBackend = sipController;
        // The listener checks cameraBackend, so once destroy clears that field, late state events
        // are ignored. Status events stop once loginCallback is cleared.
        cameraBackend.setListener(new BidirectionalCallbacks.Callback2<Integer, Integer>() {
            @Override
            public void onFirst(Integer integer) {
                handleState(integer);
            }

            public void handleState(Integer state) {
                if (cameraBackend != null) {
                    switch (state) {
                        case 1:
                            if (loginCallback != null) {
                                loginCallback.onFirst(null);
                            }
                            break;
                        case 3:
                            // State 3 with nothing pending reaches the login callback as status 4,
                            // which makes the presenter reset its login flag.
                            if (pendingState == null) {
                                if (loginCallback != null) {
                                    loginCallback.onSecond(4);
                                }
                            } else {
                                if (pendingState == 0) {
                                    pendingState = null;
                                    if (statusCallback != null) {
                                        statusCallback.onFirst(null);
                                    }
                                } else {
                                    // Only the checkStatusPending callback is cleared here; the
                                    // checkStatus callback stays stored.
                                    if (pendingState == 2) {
                                        pendingState = null;
                                        if (statusCallback != null) {
                                            statusCallback.onFirst(null);
                                        }
                                        statusCallback = null;
                                    } else {
                                        if (pendingState == 1) {
                                            pendingState = null;
                                            if (loginCallback != null) {
                                                loginCallback.onSecond(3);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onSecond(Integer integer) {
                handleStatus(integer);
            }

            // For the login callback, backend status 1 becomes 3 and backend status 3 becomes 1;
            // other statuses are dropped.
            public void handleStatus(Integer status) {
                if (loginCallback != null) {
                    switch (status) {
                        case 1:
                            loginCallback.onSecond(3);
                            break;
                        case 3:
                            loginCallback.onSecond(1);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void openCamera(@NonNull CameraModel cameraModel,
                           int activeRotation,
                           @NonNull BidirectionalCallbacks.Callback2<VStreamPresence, Integer> callback) {
        // Ids are positions from loadCameraList. A missing list or an out-of-range id is reported
        // as status 2 after a stack trace is printed.
        if (cameraInfos == null ||
                cameraModel.getId() < 0 ||
                cameraModel.getId() >= cameraInfos.size()) {
            ThrowableExtension.printStackTrace(new IllegalArgumentException("Нет такой камеры!"));
            callback.onSecond(2);
            return;
        }
        Integer status = cameraBackend.selectChannel(cameraInfos.get(cameraModel.getId()));
        // Cleared after one selection, so a second openCamera without a new loadCameraList fails
        // with status 2.
        cameraInfos = null;
        if (status == null) {
            callback.onFirst(buildPresence(cameraBackend.getVideoSpec(), activeRotation));
        } else {
            switch (status) {
                case 1:
                    callback.onSecond(3);
                    pendingState = null;
                    break;
                case 2:
                    callback.onSecond(1);
                    pendingState = null;
                    break;
                // Backend code 8 resumes the backend and waits, reporting status 2 now. Codes 1
                // and 2 map to statuses 3 and 1 and cancel any pending state.
                case 8:
                    pendingState = 1;
                    cameraBackend.resume();
                    callback.onSecond(2);
                    break;
            }
        }
    }

    @Override
    public void login(@NonNull User user,
                      @NonNull BidirectionalCallbacks.Callback2<Object, Integer> callback) {
        if (!canProceed()) {
            callback.onSecond(0);
        } else {
            if (needsReset) {
                cameraBackend.refreshDevices();
                needsReset = false;
            }
            // Stored before startSession so that events the backend raises afterwards reach this
            // callback. It stays until the next login or destroy.
            loginCallback = callback;
            cameraBackend.startSession(String.valueOf(user.getUserId()), user.getGender());
        }
    }

    public void destroy() {
        pendingState = null;
        cameraBackend = null;
        permissionChecker = null;
        cameraInfos = null;
        statusCallback = null;
        loginCallback = null;
    }

    @Override
    public String[] getRequiredPermissions() {
        // Needs the checker to be set. Status 0 only arises when canProceed finds a checker
        // without permissions.
        return permissionChecker.getRequiredPermissions();
    }

    @Override
    public void loadCameraList(
            @NonNull BidirectionalCallbacks.Callback2<List<CameraModel>, Integer> callback) {
        if (!canProceed()) {
            callback.onSecond(0);
        } else {
            if (needsReset) {
                cameraBackend.refreshDevices();
                needsReset = false;
            }
            cameraInfos = cameraBackend.getChannels();
            ArrayList<CameraModel> cameraModels = new ArrayList<>();
            for (int i = 0; i < cameraInfos.size(); i++) {
                CameraDevice cameraDevice = cameraInfos.get(i);
                // Built with the index and name, then rebuilt by the with* calls. The final model
                // has id i, the device name and a type taken from the facing.
                CameraModel cameraModel = new CameraModel(
                        i,
                        cameraDevice.getName(),
                        0
                );
                cameraModel = cameraModel.withId(i);
                cameraModel = cameraModel.withSystemName(cameraDevice.getName());
                // Facing values 1 and 2 carry over as the type; any other facing becomes 0.
                switch (cameraDevice.getFacing()) {
                    case 1:
                        cameraModel = cameraModel.withType(1);
                        break;
                    case 2:
                        cameraModel = cameraModel.withType(2);
                        break;
                    default:
                        cameraModel = cameraModel.withType(0);
                }
                cameraModels.add(cameraModel);
            }
            callback.onFirst(cameraModels);
        }
    }

    @Override
    public void checkStatus(
            @NonNull BidirectionalCallbacks.Callback2<Object, Integer> callback) {
        // pendingState 0 routes the backend's next state-3 event to statusCallback. That callback
        // is stored only after pause and resume both return null.
        pendingState = 0;
        Integer status = cameraBackend.pause();
        if (status == null) {
            status = cameraBackend.resume();
            if (status == null) {
                statusCallback = callback;
            } else {
                switch (status) {
                    case 2:
                        callback.onSecond(1);
                        pendingState = null;
                        break;
                    case 7:
                        callback.onSecond(3);
                        pendingState = null;
                        break;
                }
            }
        } else {
            // Pause codes 2 and 6 map to statuses 1 and 3 and clear pendingState. Other codes
            // answer nothing and leave pendingState at 0.
            switch (status) {
                case 2:
                    callback.onSecond(1);
                    pendingState = null;
                    break;
                case 6:
                    callback.onSecond(3);
                    pendingState = null;
                    break;
            }
        }
    }

    @Override
    public void checkStatusPending(
            @NonNull BidirectionalCallbacks.Callback2<Object, Integer> callback) {
        // pendingState 2 routes the next state-3 event to this callback, which then answers null
        // and is dropped.
        pendingState = 2;
        Integer status = cameraBackend.pause();
        if (status == null) {
            // A non-null first answer tells the presenter the camera is still open. The later null
            // from the listener closes it.
            callback.onFirst("");
            statusCallback = callback;
        } else {
            switch (status) {
                case 6:
                    callback.onSecond(3);
                    pendingState = null;
                    break;
            }
        }
    }
}
