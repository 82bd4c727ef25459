/*
 * Receives the download presenter's output: button availability, progress fraction, store link,
 * saved file path, errors and cancellation.
 */
package unnamed;

public interface DownloadView {

    void updateButtons(boolean showGoogle, boolean showDirect);

    void showProgress(double progress);

    void showUrl(String link);

    void showDownloaded(String file);

    void showError(String message);

    void showCancelled();

    void showStarting();

}
