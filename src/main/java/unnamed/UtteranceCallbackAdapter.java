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
            photoLifecycle.onStart();
        }
    }

    @Override
    public void onDeleteFinished() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onStop();
        }
    }

    @Override
    public void onDeleteFailed() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onPause2();
        }
    }

    @Override
    public void onCancelled() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onResume2();
        }
    }

    protected abstract PhotoLifecycle getActions();
}
