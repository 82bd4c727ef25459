/*
 * Moves report actions onto the worker thread and hands each one to whatever ReportActions is set
 * when its task runs; if none is set, the call is dropped.
 */
package unnamed;

class ReportActionsDispatcher implements ReportActions {
    private ReportActions actions;

    public void setActions(ReportActions actions) {
        this.actions = actions;
    }

    @Override
    public void submitComment(final String comment) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // A local copy keeps the null check and the call on one reference while setActions
                // or destroy may run on another thread.
                ReportActions worker = actions;
                if (worker != null) {
                    worker.submitComment(comment);
                }

            }
        });
    }

    @Override
    public void initialize(final String userId, final String serverUri) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ReportActions worker = actions;
                if (worker != null) {
                    worker.initialize(userId, serverUri);
                }

            }
        });
    }

    public void destroy() {
        actions = null;
    }
}
