package unnamed;

/**
 * Lets worker-thread code update the fragment. Every call is posted to the main thread.
 */
public class MainThreadCountProxy implements CounterView {
    private CounterView target;

    @Override
    public void showCount(final int count) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The target is checked when the post runs, not when it was made, so updates
                // arriving after pause or destroy are dropped.
                if (target != null) {
                    target.showCount(count);
                }
            }
        });
    }

    public void showModel(final CounterModel model) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.convert(model);
                }
            }
        });
    }

    public void showVoid(final Void aVoid) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.convertBack(aVoid);
                }
            }
        });
    }

    public void setTarget(CounterView target) {
        this.target = target;
    }

    @Override
    public void convertBack(Void aVoid) {
        showVoid(aVoid);
    }

    @Override
    public void convert(CounterModel convertible) {
        showModel(convertible);
    }

    public void destroy() {
        this.target = null;
    }
}
