/*
 * Caches the app detail state that AppDetailPresenter reports, namely the app, whether the
 * description is expanded, the play button, download progress and the install path, and forwards
 * each change to the screen as a StateHolder.ScreenCall. While no StateHolder is set, or after
 * destroy, screen calls are dropped but the fields still change, so publish can later redraw the
 * whole state. showApp stores the app and publishes everything at once.
 */
package unnamed;

/**
 * Worker-side view of the app detail screen: keeps what AppDetailPresenter reports and passes it
 * to the screen through StateHolder; publish replays it to a newly bound screen.
 */
public class Controller implements AppDetailView {
    private StateHolder state;
    private AppInfo app;
    private boolean expanded;
    private boolean playable;
    private boolean downloading;
    private double progress;
    private String installPath;

    public void setState(StateHolder state) {
        this.state = state;
    }

    public void publish() {
        // Nothing is drawn until showApp has supplied an app.
        if (app == null) {
            return;
        }
        // The fields are copied into finals so the posted call draws the state as it was now, not
        // values changed before it runs.
        final AppInfo app = this.app;
        final boolean expanded = this.expanded;
        final boolean playable = this.playable;
        final boolean downloading = this.downloading;
        final double progress = this.progress;
        final String installPath = this.installPath;
        show(screen -> {
            screen.showDetails(app);
            screen.showApp(app);
            if (expanded) {
                screen.showDescriptionExpanded();
            } else {
                screen.showDescriptionCollapsed();
            }
            if (playable) {
                screen.showPlayButton();
            }
            // A finished download wins over the progress bar; showDownloaded also clears
            // downloading.
            if (installPath != null) {
                screen.showInstallPath(installPath);
            } else if (downloading) {
                screen.showDownloading();
                screen.setProgress(progress);
            }
        });
    }

    public void destroy() {
        state = null;
    }

    private void show(StateHolder.ScreenCall call) {
        if (state != null) {
            state.post(call);
        }
    }

    /**
     * Path 0 opens the store link, path 1 downloads the APK.
     */
    @Override
    public void showState(int path, AppInfo appInfo) {
        final NavigationEvent event = new NavigationEvent();
        event.path = path;
        event.info = appInfo;
        show(screen -> screen.onNavigationEvent(event));
    }

    /**
     * Download finished: filePath is the saved APK.
     */
    @Override
    public void showDownloaded(final String filePath) {
        installPath = filePath;
        downloading = false;
        show(screen -> screen.showInstallPath(filePath));
    }

    @Override
    public void showProgress(final double progress) {
        // started is true only for the first progress after no download, so showDownloading is
        // sent once: progress 0.1 then 0.5 sends showDownloading and setProgress(0.1), then
        // setProgress(0.5) alone.
        final boolean started = !downloading;
        downloading = true;
        this.progress = progress;
        show(screen -> {
            if (started) {
                screen.showDownloading();
            }
            screen.setProgress(progress);
        });
    }

    @Override
    public void showApp(AppInfo appInfo) {
        app = appInfo;
        publish();
    }

    @Override
    public void showCancelled() {
        // After a cancel the next showProgress counts as a new start and shows the download UI
        // again.
        downloading = false;
        show(screen -> screen.restoreState());
    }

    /**
     * Read more toggles the full description.
     */
    @Override
    public void showExpanded() {
        expanded = !expanded;
        // The toggled value is copied so the posted call uses this toggle's result.
        final boolean expanded = this.expanded;
        show(screen -> {
            if (expanded) {
                screen.showDescriptionExpanded();
            } else {
                screen.showDescriptionCollapsed();
            }
        });
    }

    /**
     * The video is ready, or has ended: offer to play it.
     */
    @Override
    public void resetVideo() {
        playable = true;
        show(screen -> screen.showPlayButton());
    }

    @Override
    public void showErrorCode(final int errorCode) {
        // The error code is not stored, so publish does not replay it.
        show(screen -> screen.showLoadError(errorCode));
    }
}
