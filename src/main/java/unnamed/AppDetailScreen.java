package unnamed;

/**
 * Main-thread contract of the app detail screen. StateHolder calls it for the worker-side
 * Controller.
 */
public interface AppDetailScreen {
    void showApp(AppInfo app);

    void showDetails(AppInfo app);

    void showDownloading();

    void restoreState();

    void showPlayButton();

    void showDescriptionExpanded();

    void showDescriptionCollapsed();

    void onNavigationEvent(Object event);

    void onDownloadEvent(Object event);

    void setProgress(double progress);

    void showInstallPath(String installPath);

    void handleNavigation(NavigationEvent event);

    void showLoadError(int errorCode);
}
