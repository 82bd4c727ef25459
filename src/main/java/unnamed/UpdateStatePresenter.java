/*
 * Turns download callbacks into view-mode changes on one mutable UpdateViewState and into one-off
 * UpdateActions for a listener. States are sent as they change. An action made while no listener
 * is set stays in pendingAction until publishState replays it. The same state object is sent each
 * time, not a copy.
 */
package unnamed;

public class UpdateStatePresenter implements DownloadView {
    private UpdateViewState viewState = new UpdateViewState();
    private UpdateStateListener listener;
    private UpdateAction pendingAction;

    public void setListener(UpdateStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateButtons(boolean googleLinkAvailable, boolean directLinkAvailable) {
        viewState.setViewMode(UpdateViewState.VIEW_MODE_NEW_VERSION);
        viewState.setDirectLinkAvailable(directLinkAvailable);
        viewState.setGoogleLinkAvailable(googleLinkAvailable);
        if (listener != null) {
            listener.onViewState(viewState);
        }
    }

    @Override
    public void showProgress(double progress) {
        int oldProgressValue = viewState.getProgressValue();
        // Progress arrives as a fraction and is truncated to a whole percent; for example, 0.456
        // becomes 45.
        viewState.setProgressValue((int) (100.0d * progress));
        // The listener hears only when the whole percent changes, and the view mode stays as it
        // was.
        if ((listener != null) && (oldProgressValue != viewState.getProgressValue())) {
            listener.onViewState(viewState);
        }
    }

    /**
     * Replays the current state and any pending action; the pending action is cleared once
     * delivered, so it is replayed only once.
     */
    public void publishState() {
        if (listener != null) {
            listener.onViewState(viewState);
            if (pendingAction != null) {
                listener.onAction(pendingAction);
                pendingAction = null;
            }
        }
    }

    @Override
    public void showUrl(String url) {
        // The action is kept as pending first. With no listener it waits for publishState; with
        // one it is delivered and cleared at once.
        pendingAction = new UpdateAction(UpdateAction.START_URL, url);

        if (listener != null) {
            listener.onAction(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void showDownloaded(String path) {
        pendingAction = new UpdateAction(UpdateAction.START_DOWNLOAD, path);

        if (listener != null) {
            listener.onAction(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void showError(String error) {
        viewState.setViewMode(UpdateViewState.VIEW_MODE_ERROR);
        if (listener != null) {
            listener.onViewState(viewState);
        }
    }

    public void destroy() {
        listener = null;
        viewState = null;
        pendingAction = null;
    }

    @Override
    public void showCancelled() {
        // Cancelling returns to new-version mode and keeps the last link flags.
        viewState.setViewMode(UpdateViewState.VIEW_MODE_NEW_VERSION);
        if (listener != null) {
            listener.onViewState(viewState);
        }
    }

    @Override
    public void showStarting() {
        viewState.setViewMode(UpdateViewState.VIEW_MODE_LOADING);
        if (listener != null) {
            listener.onViewState(viewState);
        }
    }
}
