/*
 * Adapts FileDownloader to the Downloader contract. Each download is saved in the given folder
 * under a random UUID name ending in .apk, and its events go to the latest callback. The task
 * field holds at most one running FileDownloader, and each final event clears it so the next
 * download call can start a fresh one. After destroy, events that still arrive are dropped and do
 * not reach the callback.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.UUID;

public class ApkDownloader implements Downloader {

    private DownloadCallback listener;
    private FileDownloader task;
    private boolean destroyed = false;

    @Override
    public void download(final String folder, String url, @NonNull DownloadCallback callback) {

        listener = callback;
        // A FileDownloader runs once. While one runs, a new call only takes over its events, so the
        // file reported is the one written.
        if (task != null) {
            return;
        }
        // Example: folder /sdcard/dl gives /sdcard/dl/<uuid>.apk. The path is final, so done()
        // reports exactly the file this task wrote.
        final String filePath = String.format("%s/%s%s", folder, UUID.randomUUID().toString(), ".apk");
        task = new FileDownloader(url, filePath);
        task.download(new FileDownloader.DownloadListener() {
            @Override
            public void onCancel() {

                task = null;
                if (!destroyed) {
                    listener.onCancelled();
                }
            }

            @Override
            public void onProgress(long current, long total) {

                if (!destroyed) {
                    // Progress is reported as a fraction, e.g. 512 of 2048 bytes gives 0.25.
                    listener.onProgress((double) current / (double) total);
                }
            }

            @Override
            public void onError(String message) {

                task = null;
                if (!destroyed) {
                    listener.onError(message);
                }
            }

            @Override
            public void done() {

                task = null;
                if (!destroyed) {
                    listener.onComplete(filePath);
                }
            }
        });
    }


    /**
     * Unlike cancel, this also sets destroyed, so any callback the cancelled task still fires is
     * swallowed. The flag is never cleared, so later downloads on this instance report nothing.
     */
    public void destroy() {

        destroyed = true;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Stops the running task without setting destroyed, so any onCancel it fires still reaches the
     * listener.
     */
    @Override
    public void cancel() {

        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
