/*
 * Moves paging requests onto the worker thread and hands them to whichever listener is set at run
 * time; a request that finds no listener is discarded, not kept.
 */
package unnamed;

public class PagingProxy implements PagingListener {

    private PagingListener listener ;

    public PagingProxy() {}

    @Override
    public void setPageSize(final int pageSize) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copied into a local, so a destroy between the null check and the call cannot
                // leave a null listener to call.
                final PagingListener listener = PagingProxy.this.listener;
                if(listener != null) {
                    listener.setPageSize(pageSize);
                }
            }
        });
    }

    @Override
    public void loadPage(final int offset) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                final PagingListener listener = PagingProxy.this.listener;
                if(listener != null) {
                    listener.loadPage(offset);
                }
            }
        });
    }

    public void setListener(PagingListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        this.listener = null;
    }
}
