/*
 * Moves start onto the worker thread and forwards it to the delegate read when the task runs, so a
 * delegate cleared in the meantime receives nothing.
 */
package unnamed;

class ThreadedStarter implements Startable {

    private Startable delegate;

    public void setDelegate(Startable components) {
        this.delegate = components;
    }

    public void destroy() {
        delegate = null;
    }

    @Override
    public void start() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                Startable current = delegate;
                if (current != null) {
                    current.start();
                }
            }
        });
    }
}
