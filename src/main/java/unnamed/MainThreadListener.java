/*
 * Forwards each submission through WorkerThreadHelper.postToWorker to the delegate set when the
 * posted task runs; with no delegate then, the submission is dropped.
 */
package unnamed;

public class MainThreadListener implements ChangeNameListener {
    private ChangeNameListener delegate;

    public void setDelegate(ChangeNameListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void submitChange(final String name, final Integer birthday, final Integer gender) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Read once so the null check and the call use the same delegate.
                ChangeNameListener current = delegate;
                if(current != null) current
                        .submitChange(name, birthday, gender);
            }
        });
    }
}
