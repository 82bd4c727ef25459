/*
 * Sits between the presenter and the real view and reposts every convert and convertBack call to
 * the main thread through WorkerThreadHelper. The target view is read only when each task runs, so
 * destroy() or setView(null) before then drops that update.
 */
package unnamed;

public class MainThreadViewProxy implements ChatInformationView {
    private ChatInformationView view;

    public MainThreadViewProxy() {
    }

    public void dispatchEvent(final ChatInformationRouteData event) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the task runs, not when it was posted.
                if (MainThreadViewProxy.this.view != null) {
                    MainThreadViewProxy.this.view.convertBack(event);
                }

            }
        });
    }

    public void dispatchUser(final ChatInformationState user) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (MainThreadViewProxy.this.view != null) {
                    MainThreadViewProxy.this.view.convert(user);
                }

            }
        });
    }

    public void setView(ChatInformationView view) {
        this.view = view;
    }

    @Override
    public void convertBack(ChatInformationRouteData data) {
        this.dispatchEvent((ChatInformationRouteData) data);
    }

    @Override
    public void convert(ChatInformationState data) {
        this.dispatchUser((ChatInformationState) data);
    }

    /**
     * Tasks already posted still run but find no view and do nothing.
     */
    public void destroy() {
        this.view = null;
    }
}
