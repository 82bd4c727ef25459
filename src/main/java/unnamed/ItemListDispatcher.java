/*
 * Forwards ItemListContract calls to a replaceable delegate on the worker thread; a call that
 * finds no delegate is dropped.
 */
package unnamed;

public class ItemListDispatcher implements ItemListContract {
    private ItemListContract delegate;

    @Override
    public void loadMore(final int page) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the call use the same reference
                // even if setDelegate or destroy run meanwhile.
                ItemListContract delegate = ItemListDispatcher.this.delegate;
                if (delegate != null) {
                    delegate.loadMore(page);
                }
            }
        });
    }

    public void setDelegate(ItemListContract delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadUser(final String userId, final String serverUri) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ItemListContract delegate = ItemListDispatcher.this.delegate;
                if (delegate != null) {
                    delegate.loadUser(userId, serverUri);
                }
            }
        });
    }

    public void destroy() {
        delegate = null;
    }
}
