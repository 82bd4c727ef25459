/*
 * Relays ReportView calls to the main thread and on to whatever view is set when each posted task
 * runs, so updates that run after destroy or setView(null) are dropped.
 */
package unnamed;

public class ReportViewDispatcher implements ReportView {
    private ReportView view;

    @Override
    public void setSubmitEnabled(final boolean isEnabled) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The view is read when the task runs, not when it is posted, so a view detached
                // in between never receives the update.
                if (view != null) {
                    view.setSubmitEnabled(isEnabled);
                }
            }
        });
    }

    @Override
    public void setContentVisible(final boolean isVisible) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setContentVisible(isVisible);
                }
            }
        });
    }

    public void showRoute(final ReportRouteData route) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convertBack(route);
                }
            }
        });
    }

    public void showError(final String errorText) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convert(errorText);
                }
            }
        });
    }

    public void setView(ReportView view) {
        this.view = view;
    }

    /**
     * Both converter methods go through showRoute and showError, so every path shares the same
     * main-thread hop.
     */
    @Override
    public void convertBack(ReportRouteData route) {
        showRoute(route);
    }

    @Override
    public void convert(String errorText) {
        showError(errorText);
    }

    public void destroy() {
        view = null;
    }
}
