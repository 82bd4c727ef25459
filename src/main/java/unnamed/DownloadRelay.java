/*
 * Each command is resolved against the target when the posted task runs, not when it is posted. A
 * command queued before setTarget(null) or destroy is therefore dropped. One queued before a
 * target exists reaches it if the target is set by the time the task runs.
 */
package unnamed;

/**
 * Ретранслирует в отдельный поток все команды и данные от UI потока к фоновому
 * */
public class DownloadRelay implements DownloadContract {

    /**
     * Set from the calling thread by saveTo and destroy, and from the worker by
     * DownloadController.attach. Each posted task copies it into a local before the null check.
     */
    DownloadContract target;

    public void setTarget(DownloadContract target) {

        this.target = target;
    }

    /**
     * uri is passed unchanged as the folder argument of the target's startDownload.
     */
    @Override
    public void startDownload(final String uri) {

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                DownloadContract target = DownloadRelay.this.target;
                if (target != null) {
                    target.startDownload(uri);
                }
            }
        });
    }

    public void destroy() {

        target = null;
    }

    @Override
    public void cancelDownload() {

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                DownloadContract target = DownloadRelay.this.target;
                if (target != null) {
                    target.cancelDownload();
                }
            }
        });
    }

    @Override
    public void refreshUrl() {

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                DownloadContract target = DownloadRelay.this.target;
                if (target != null) {
                    target.refreshUrl();
                }
            }
        });
    }
}
