/*
 * Turns startup events into what a registration screen shows. Real progress steers a
 * ProgressController animation, whose ticks reach the listener as RegistrationState. Errors and a
 * finished animation become integer result codes. The last code and the state are kept so
 * flushPendingResult can replay them to a listener set later. setProgressController must come
 * first, because every StartupView call except saveProperties and saveSession uses the controller.
 */
package unnamed;

import java.util.HashMap;

public class RegistrationPresenter implements StartupView {

    private ProgressController progressController;
    private RegistrationListener listener;
    /**
     * One mutable instance is reused for every tick, so listeners receive the same object holding
     * a new value.
     */
    private RegistrationState state;
    /**
     * Last result code, kept for flushPendingResult to replay; resetProgress and a flush clear it.
     */
    private Integer pendingResult = null;

    public RegistrationPresenter() {

        state = new RegistrationState();
    }

    public void setProgressController(ProgressController controller) {

        progressController = controller;
    }

    public void setListener(RegistrationListener listener) {

        this.listener = listener;
    }

    @Override
    public void requestPermissions(String[] permissions, boolean fallbackWarn) {

        // The animation is halted while permissions are asked.
        progressController.stop();
        if (listener != null) {
            listener.onPermissionsResult(permissions, fallbackWarn);
        }
    }

    public void destroy() {

        progressController = null;
        listener = null;
    }

    @Override
    public void setProgress(double value) {

        // Scales the 0..1 fraction to percent by truncation, e.g. 0.429 gives 42.
        progressController.setTargetProgress((int) (100 * value));
    }

    @Override
    public void resetProgress() {

        // Starting over discards any earlier result.
        pendingResult = null;
        progressController.start(new ProgressController.ProgressCallback() {
            @Override
            public void onProgress(int progress) {

                state.setValue(progress);
                if (listener != null) {
                    listener.convert(state);
                }
            }

            @Override
            public void onComplete() {

                // Login (4) is the default. Registration (3) is chosen when the user name equals
                // the user id and the level is not 1. Example: with name equal to id, level 2
                // gives 3 and level 1 gives 4.
                pendingResult = 4;
                if (Session.INSTANCE.getCurrentUser().getUserName().equals(Session.INSTANCE.getCurrentUser().getUserId()) &&
                        (Session.INSTANCE.getCurrentUser().getUserLevel() != 1)) {
                    pendingResult =  3;
                }
                if (listener != null) {
                    listener.onResult(pendingResult);
                }
            }
        });
    }

    @Override
    public void showError(int errorType) {

        progressController.stop();
        // Error types map to codes: 1 to 1 (connection), 4 to 2 (app update), 5 to 0 (storage).
        // Any other type only stops the animation and leaves pendingResult unchanged.
        switch (errorType) {
            case 1:
                pendingResult = 1;
                if (listener != null) {
                    listener.onResult(pendingResult);
                }
                break;
            case 4:
                pendingResult = 2;
                if (listener != null) {
                    listener.onResult(pendingResult);
                }
                break;
            case 5:
                pendingResult = 0;
                if (listener != null) {
                    listener.onResult(pendingResult);
                }
        }
    }

    /**
     * Replays the current state, and the pending result once, to the current listener. With no
     * listener both are kept.
     */
    public void flushPendingResult() {

        if (listener != null) {
            listener.convert(state);
            if (pendingResult != null) {
                listener.onResult(pendingResult);
                pendingResult = null;
            }
        }
    }

    @Override
    public void saveProperties(HashMap<String, String> properties) {

        TextBinderRegistry.INSTANCE.dispatch(properties);
    }

    @Override
    public void saveSession(Device profile) {

    }
}
