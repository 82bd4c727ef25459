/*
 * Relays states and actions to its listener by posting each one to the main thread through
 * WorkerThreadHelper.
 */
package unnamed;

public class UpdateViewDispatcher implements UpdateStateListener {
    private UpdateStateListener listener;

    public void dispatchAction(final UpdateAction action) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so if destroy has cleared it by then,
                // the message is dropped.
                if (listener != null) {
                    listener.onAction(action);
                }
            }
        });
    }

    /**
     * The state reference is passed on unchanged, not copied.
     */
    public void dispatchViewState(final UpdateViewState state) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onViewState(state);
                }
            }
        });
    }

    public void setListener(UpdateStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction(Object message) {
        dispatchAction((UpdateAction) message);
    }

    @Override
    public void onViewState(Object message) {
        dispatchViewState((UpdateViewState) message);
    }

    public void destroy() {
        listener = null;
    }
}
