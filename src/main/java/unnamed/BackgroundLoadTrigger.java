/*
 * Passes load requests to the worker thread and forwards them to a replaceable delegate. The
 * delegate is read only when the posted task runs, so setDelegate(null) or destroy drops requests
 * that are still queued.
 */
package unnamed;

class BackgroundLoadTrigger implements LoadTrigger {
    private LoadTrigger delegate;

    public void setDelegate(final LoadTrigger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fire() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                final LoadTrigger current = delegate;
                if(current != null) {
                    current.fire();
                }
            }
        });
    }

    public void destroy() {
        delegate = null;
    }
}
