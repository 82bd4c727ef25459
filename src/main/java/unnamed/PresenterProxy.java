/*
 * Stands between the view and the real presenter. Every call is posted to the worker thread and
 * forwarded there to the current delegate. The delegate is set once the presenter graph is wired,
 * and cleared by saveTo or destroy. A call whose task runs while no delegate is set is dropped
 * rather than queued.
 */
package unnamed;

class PresenterProxy implements PresenterListener {
    /**
     * Written from the calling thread and read by worker tasks, so it may be null at any time.
     */
    private PresenterListener delegate;

    public void setDelegate(PresenterListener presenter) {
        delegate = presenter;
    }

    @Override
    public void requestStreamPresence(final int rotation) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the call see the same delegate,
                // even if it is cleared meanwhile.
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.requestStreamPresence(rotation);
                }
            }
        });
    }

    @Override
    public void selectCamera(final int cameraNumber, final int activeRotation) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.selectCamera(cameraNumber, activeRotation);
                }
            }
        });
    }

    /**
     * Only drops the delegate. Tasks already posted then find null and do nothing.
     */
    public void destroy() {
        delegate = null;
    }

    @Override
    public void loadCameraList() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.loadCameraList();
                }
            }
        });
    }

    @Override
    public void checkCameraStatus() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.checkCameraStatus();
                }
            }
        });
    }

    @Override
    public void releaseCamera() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.releaseCamera();
                }
            }
        });
    }

    @Override
    public void openStream(final Object surface) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PresenterListener presenter = delegate;
                if (presenter != null) {
                    presenter.openStream(surface);
                }
            }
        });
    }
}
