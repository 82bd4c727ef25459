/*
 * Moves registration events from any thread to the main thread. Each RegistrationListener call is
 * posted there and forwarded to the current listener, if one is set. The listener is read when the
 * posted task runs, so events still queued at setListener(null) or destroy are dropped.
 */
package unnamed;

public class ListenerDispatcher implements RegistrationListener {

    private RegistrationListener listener;

    public void setListener(RegistrationListener listener) {
        this.listener = listener;
    }

    public void destroy() {

        listener = null;
    }

    @Override
    public void onResult(final Integer result) {

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });

    }

    @Override
    public void onPermissionsResult(final String[] permissions, final boolean fallbackWarn) {

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPermissionsResult(permissions, fallbackWarn);
                }
            }
        });
    }

    /**
     * state must be a RegistrationState; any other object throws ClassCastException here, on the
     * calling thread.
     */
    @Override
    public void convert(Object state) {

        dispatchState((RegistrationState) state);
    }

    public void dispatchState(final RegistrationState state) {

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.convert(state);
                }
            }
        });
    }

    /**
     * result must be an Integer; null passes the cast and is forwarded as null.
     */
    @Override
    public void onResultObject(Object result) {

        onResult((Integer) result);
    }
}
