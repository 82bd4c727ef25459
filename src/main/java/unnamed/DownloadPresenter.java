/*
 * Runs the download logic on the worker side. It reads the app download links from the session's
 * device info, tells the view which buttons to offer, and starts or cancels the downloader,
 * turning its callbacks into view calls. setView and setDownloader must both be called before any
 * command. After destroy, callbacks from a download still running see a null view and do nothing.
 */
package unnamed;

public class DownloadPresenter implements DownloadContract {

    private DownloadView view;
    private Downloader downloader;

    public void setView(DownloadView view) {

        this.view = view;
        // A button is offered only when its link is non-null and non-empty. The first flag comes
        // from the store link and the second from the direct download URL.
        this.view.updateButtons(Session.INSTANCE.getDeviceInfo().getAppDownloadLink() != null &&
                !Session.INSTANCE.getDeviceInfo().getAppDownloadLink().isEmpty(), Session.INSTANCE.getDeviceInfo().getAppDownloadDirect() != null &&
                !Session.INSTANCE.getDeviceInfo().getAppDownloadDirect().isEmpty());
    }

    public void setDownloader(Downloader downloader) {

        this.downloader = downloader;
    }

    /**
     * Always downloads the direct URL; the store link is only shown, through refreshUrl.
     */
    @Override
    public void startDownload(String folder) {

        view.showStarting();
        downloader.download(folder, Session.INSTANCE.getDeviceInfo().getAppDownloadDirect(), new Downloader.DownloadCallback() {
            @Override
            public void onProgress(double progress) {
                if (view != null) {
                    view.showProgress(progress);
                }
            }

            @Override
            public void onComplete(String filePath) {
                if (view != null) {
                    view.showDownloaded(filePath);
                }
            }

            @Override
            public void onCancelled() {
                if (view != null) {
                    view.showCancelled();
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Commands must not arrive after this, since they use the cleared fields without checking
     * them.
     */
    public void destroy() {

        view = null;
        downloader = null;
    }

    @Override
    public void cancelDownload() {

        downloader.cancel();
    }

    @Override
    public void refreshUrl() {

        view.showUrl(Session.INSTANCE.getDeviceInfo().getAppDownloadLink());
    }
}
