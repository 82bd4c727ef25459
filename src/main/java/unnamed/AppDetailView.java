/*
 * Receives the presenter's results: state changes, download progress and completion, the loaded
 * app, the expanded description, video resets and error codes.
 */
package unnamed;

public interface AppDetailView {

    void showState(int state, AppInfo appInfo);

    void showDownloaded(String filePath);

    void showProgress(double progress);

    void showApp(AppInfo appInfo);

    void showCancelled();

    void showExpanded();

    void resetVideo();

    void showErrorCode(int errorCode);

}
