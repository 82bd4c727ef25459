/*
 * A default listener for speech requests that ignores progress events. Each engine or language
 * problem is forwarded to the PhotoLifecycle returned by getActions, if there is one. Subclasses
 * override only the events they need and supply that target; a null target drops the problem
 * silently.
 */
package unnamed;

public abstract class UtteranceCallbackAdapter implements UploadListener {

    @Override
    public void onSpeechStarted() {

    }

    @Override
    public void onSpeechDone() {

    }

    @Override
    public void onSpeechStopped() {

    }

    @Override
    public void onEngineResolving() {

    }

    @Override
    public void onEngineMissing() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onTtsEngineMissing();
        }
    }

    @Override
    public void onEngineFailed() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onTtsEngineFailed();
        }
    }

    @Override
    public void onLanguageDataMissing() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onTtsLanguageDataMissing();
        }
    }

    @Override
    public void onLanguageNotSupported() {
        PhotoLifecycle photoLifecycle = getActions();
        if (photoLifecycle != null) {
            photoLifecycle.onTtsLanguageNotSupported();
        }
    }

    /**
     * May return null; each forwarding method checks for null before calling.
     */
    protected abstract PhotoLifecycle getActions();
}
