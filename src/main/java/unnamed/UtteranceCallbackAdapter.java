package unnamed;

public abstract class UtteranceCallbackAdapter implements UploadListener {

    @Override
    public void onUploadStarted() {

    }

    @Override
    public void onUploadProgress() {

    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onDeleteStarted() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onLifecycleStart();
        }
    }

    @Override
    public void onDeleteFinished() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onLifecycleStop();
        }
    }

    @Override
    public void onDeleteFailed() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onLifecyclePause();
        }
    }

    @Override
    public void onCancelled() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onLifecycleResume();
        }
    }

    protected abstract PhotoLifecycle getActions();
}
