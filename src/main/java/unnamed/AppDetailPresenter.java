/*
 * Carries out the detail actions by calling a repository, a downloader and a player, and reports
 * the outcomes to an AppDetailView. All four collaborators come through setters and must be set
 * before use. destroy drops the repository, view and downloader but keeps the player. Download
 * callbacks check the view for null so that results arriving after destroy are dropped, while the
 * other actions use their collaborators directly.
 */
package unnamed;

import android.view.Surface;

public class AppDetailPresenter implements AppDetailActions {

    AppRepository repository;
    AppDetailView view;
    PlayerController player;
    Downloader downloader;

    @Override
    public void playVideo(final Surface surface, final String videoUrl) {
        // resetVideo runs both when the player is prepared and when playback completes; each
        // playVideo replaces the listener.
        player.setListener(new PlayerController.PlayerListener() {
            @Override
            public void onPrepared() {
                view.resetVideo();
            }

            @Override
            public void onCompletion() {
                view.resetVideo();
            }
        });
        player.play(surface, videoUrl);
    }

    @Override
    public void openApp(AppInfo appInfo) {
        // openApp reports type 2 and shows state 0, while installApp below reports type 1 and
        // shows state 1.
        repository.report(2, appInfo.getId());
        view.showState(0, appInfo);
    }

    @Override
    public void downloadApp(final AppInfo appInfo, String outputDir) {
        // Progress starts at 1, and each callback sends 1 + progress * 100, so a reported 0.5
        // shows as 51.
        view.showProgress(1.0);
        downloader.download(outputDir, appInfo.getDownloadUrl(), new Downloader.DownloadCallback() {
            @Override
            public void onProgress(double progress) {
                if (view != null) {
                    view.showProgress(1 + progress * 100);
                }
            }

            @Override
            public void onComplete(String filePath) {
                if (view != null) {
                    view.showDownloaded(filePath);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    // An error shows the cancelled state first, then error code 0.
                    view.showCancelled();
                    view.showErrorCode(0);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    public void setRepository(AppRepository repository) {
        this.repository = repository;
    }

    public void setView(AppDetailView view) {
        this.view = view;
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void installApp(AppInfo appInfo) {
        repository.report(1, appInfo.getId());
        view.showState(1, appInfo);
    }

    @Override
    public void retryRequest(long appId, Integer buildNum) {
        // The first callback carries the loaded app and the second an error code; both go straight
        // to the view.
        repository.loadApp(appId, buildNum, new BidirectionalCallbacks.Callback2<AppInfo, Integer>() {
            @Override
            public void onFirst(AppInfo appInfo) {
                handleApp(appInfo);
            }

            @Override
            public void onSecond(Integer i) {
                handleError(i);
            }

            public void handleApp(AppInfo appInfo) {
                view.showApp(appInfo);
            }

            public void handleError(Integer errorCode) {
                view.showErrorCode(errorCode);
            }
        });
    }

    public void destroy() {
        repository = null;
        view = null;
        downloader = null;
    }

    @Override
    public void cancelDownload() {
        // The view switches to the cancelled state before the downloader is told to cancel.
        view.showCancelled();
        downloader.cancel();
    }

    @Override
    public void readMore() {
        view.showExpanded();
    }

    @Override
    public void startVideo() {
        player.start();
    }
}
