/*
 * Declares the detail screen's actions: play or start video, open, download or install an app,
 * retry loading, cancel a download, and expand the description.
 */
package unnamed;

import android.view.Surface;

public interface AppDetailActions {

    void playVideo(Surface surface, String videoUrl);

    void openApp(AppInfo appInfo);

    void downloadApp(AppInfo appInfo, String outputDir);

    void installApp(AppInfo appInfo);

    void retryRequest(long appId, Integer buildNum);

    void cancelDownload();

    void readMore();

    void startVideo();

}
