/*
 * StreamView that hands every call to WorkerThreadHelper for the main thread, where it forwards
 * the call to the current target with the same arguments. The target is read when each runnable
 * runs, not when it is posted. After destroy or setTarget(null), calls already queued are dropped,
 * and calls made while no target is set are lost rather than replayed. Arguments are captured as
 * final locals, and lists and arrays are passed on as the same objects.
 */
package unnamed;

import java.util.ArrayList;

public class UiStreamView implements StreamView {
    /**
     * Written by setTarget and destroy, and read inside the posted runnables.
     */
    private StreamView target;

    @Override
    public void setPreviewVisible(final boolean previewActive) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setPreviewVisible(previewActive);
                }
            }
        });
    }

    @Override
    public void setButtonEnabled(final boolean buttonEnabled) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setButtonEnabled(buttonEnabled);
                }
            }
        });
    }

    @Override
    public void applyTransform(final int rotation, final float aspectRatio) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.applyTransform(rotation, aspectRatio);
                }
            }
        });
    }

    @Override
    public void showCameraChooser(final ArrayList<IconTextItem> list, final String cancelDescription) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.showCameraChooser(list, cancelDescription);
                }
            }
        });
    }

    /**
     * Replacing the target redirects calls still queued, since each runnable looks it up only when
     * it runs.
     */
    public void setTarget(StreamView target) {
        this.target = target;
    }

    @Override
    public void showError(final String errorMessage) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.showError(errorMessage);
                }
            }
        });
    }

    @Override
    public void showMessage(final String pendingErrorMessage) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.showMessage(pendingErrorMessage);
                }
            }
        });
    }

    public void destroy() {
        // Queued calls that run after this find no target and do nothing.
        target = null;
    }

    @Override
    public void requestCameraPermissions(final String[] message) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.requestCameraPermissions(message);
                }
            }
        });
    }

    @Override
    public void notifyRotation() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.notifyRotation();
                }
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setLoading(loading);
                }
            }
        });
    }
}
