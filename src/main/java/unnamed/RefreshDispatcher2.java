package unnamed;

/**
 * Forwards refresh to the target on the worker thread. A refresh with no target set is dropped.
 */
public class RefreshDispatcher2 implements Refreshable2 {
    private Refreshable2 target;

    public void setTarget(Refreshable2 target) {
        this.target = target;
    }

    public void destroy() {
        target = null;
    }

    @Override
    public void refresh() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so the null check and the call see the same target.
                Refreshable2 target = RefreshDispatcher2.this.target;
                if (target != null) {
                    target.refresh();
                }
            }
        });
    }
}
