/*
 * Decorator that re-posts every FollowersCountView call to the main thread, so presenters on the
 * worker thread can update a fragment. The target is read when each posted task runs:
 * setTarget(null) or destroy drops updates already queued, and setTarget with a new fragment sends
 * them there.
 */
package unnamed;

public class MainThreadCountView implements FollowersCountView {
    private FollowersCountView countView;

    @Override
    public void showCount(final int unreadCount) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(countView != null) {
                    countView.showCount(unreadCount);
                }
            }
        });
    }

    /**
     * The model reference is posted as is, so the view sees any change made to that model before
     * the task runs.
     */
    public void dispatchCount(final CountModel countModel) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(countView != null)
                    countView.convert(countModel);
            }
        });
    }

    public void dispatchVoid(final Void nothing) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(countView != null)
                    countView.convertBack(nothing);
            }
        });
    }

    public void setTarget(final FollowersCountView countView) {
        this.countView = countView;
    }

    @Override
    public void convertBack(final Void aVoid) {
        dispatchVoid(aVoid);
    }

    @Override
    public void convert(final CountModel countModel) {
        dispatchCount(countModel);
    }

    public void destroy() {
        countView = null;
    }
}
