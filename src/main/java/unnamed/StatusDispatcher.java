/*
 * Moves StatusTarget calls onto the WorkerThreadHelper worker and forwards them to the target set
 * by setTarget. The target is read when the task runs, not when the call is made, so a task that
 * runs before any target is set does nothing.
 */
package unnamed;

public class StatusDispatcher implements StatusTarget {
    private StatusTarget target;

    public StatusDispatcher() {
    }

    public void setTarget(StatusTarget target) {
        this.target = target;
    }

    @Override
    public void clearStatus() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so the null check and the call see the same target.
                StatusTarget current = target;
                if (current != null) {
                    current.clearStatus();
                }

            }
        });
    }

    @Override
    public void setBackground() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                StatusTarget current = target;
                if (current != null) {
                    current.setBackground();
                }

            }
        });
    }

    @Override
    public void setForeground() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                StatusTarget current = target;
                if (current != null) {
                    current.setForeground();
                }

            }
        });
    }
}
