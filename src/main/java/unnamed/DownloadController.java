/*
 * Ties a dialog to the download machinery and keeps that machinery alive when the dialog is
 * recreated. Events flow from the downloader through DownloadPresenter, UpdateStatePresenter and
 * UpdateViewDispatcher to the dialog. The dialog's commands go through DownloadRelay to the
 * presenter on the worker thread. The dispatcher and relay are handled on the calling thread; the
 * other parts are touched only inside tasks posted to the worker. saveTo parks the controller in
 * CallbackRegistry and getOrCreate takes it back, so a new dialog rebinds to the same running
 * download.
 */
package unnamed;

public class DownloadController implements Attachable<BaseUpdateDialog> {

    private DownloadRelay relay;
    private DownloadPresenter presenter;
    private UpdateViewDispatcher configHolder;
    private UpdateStatePresenter downloadSession;
    private ApkDownloader apkDownloader;

    /**
     * Returns the controller that saveTo registered under uuid, or a fresh one when the registry
     * yields null.
     */
    public static DownloadController getOrCreate(String uuid) {

        DownloadController self = (DownloadController) CallbackRegistry.INSTANCE.take(uuid);
        return (self == null) ? new DownloadController() : self;
    }

    /**
     * Existing parts are reused, so a controller restored by getOrCreate keeps its download and
     * only rebinds the new dialog. The relay gets its target only inside the worker task, so
     * commands the relay runs before that find a null target and are skipped.
     */
    public void attach(BaseUpdateDialog dialog) {

        if (configHolder == null) {
            configHolder = new UpdateViewDispatcher();
        }
        configHolder.setListener(dialog);
        if (relay == null) {
            relay = new DownloadRelay();
        }
        dialog.setController(relay);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (downloadSession == null) {
                    downloadSession = new UpdateStatePresenter();
                }
                downloadSession.setListener(configHolder);

                if (apkDownloader == null) {
                    apkDownloader = new ApkDownloader();
                }

                if (presenter == null) {
                    presenter = new DownloadPresenter();
                    // setView pushes the button visibility at once, so the session's listener has
                    // to be set first, as it is above.
                    presenter.setView(downloadSession);
                    presenter.setDownloader(apkDownloader);
                }

                // The field is copied into a local because release may clear it from the calling
                // thread.
                DownloadRelay currentRelay = relay;
                if (currentRelay != null) {
                    currentRelay.setTarget(presenter);
                }
                downloadSession.publishState();
            }
        });
    }

    /**
     * Teardown runs in two phases. First the dispatcher and relay are cleared on the calling
     * thread, so no more events or commands cross over. Then the presenter, session and downloader
     * are cleared on the worker thread; destroying the downloader cancels a running download and
     * mutes its events.
     */
    public void release() {

        if (configHolder != null) {
            configHolder.destroy();
            configHolder = null;
        }
        if (relay != null) {
            relay.destroy();
            relay = null;
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.destroy();
                    presenter = null;
                }
                if (downloadSession != null) {
                    downloadSession.destroy();
                    downloadSession = null;
                }
                if (apkDownloader != null) {
                    apkDownloader.destroy();
                    apkDownloader = null;
                }
            }
        });
    }

    /**
     * Unhooks the old dialog from events and commands but keeps every part, then stores the
     * controller for getOrCreate.
     */
    public void saveTo(String uuid) {

        if (configHolder != null) {
            configHolder.setListener(null);
        }
        if (relay != null) {
            relay.setTarget(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
