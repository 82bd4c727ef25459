/*
 * Forwards every AppDetailActions call to a target on the worker thread of WorkerThreadHelper. The
 * arguments are captured when the call is made, but the target is read only when the task runs, so
 * a destroy or setTarget(null) in between turns calls that are already queued into no-ops. Each
 * method follows the same pattern: post a Runnable, copy the target, check it for null, and
 * forward.
 */
package unnamed;

import android.view.Surface;

public class ThreadedAppDetailActions implements AppDetailActions {

    AppDetailActions target;

    @Override
    public void playVideo(final Surface surface, final String videoUrl) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copying the field to a local means the null check and the call use the same
                // reference even if the field changes meanwhile.
                AppDetailActions current = target;
                if (current != null) {
                    current.playVideo(surface, videoUrl);
                }
            }
        });
    }

    @Override
    public void openApp(final AppInfo appInfo) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.openApp(appInfo);
                }
            }
        });
    }

    @Override
    public void downloadApp(final AppInfo appInfo, final String outputDir) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.downloadApp(appInfo, outputDir);
                }
            }
        });
    }

    /**
     * Can be replaced at any time; tasks already queued use whichever target is set when they run.
     */
    public void setTarget(AppDetailActions intents) {
        this.target = intents;
    }

    @Override
    public void installApp(final AppInfo appInfo) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.installApp(appInfo);
                }
            }
        });
    }

    @Override
    public void retryRequest(final long appId, final Integer buildNum) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.retryRequest(appId, buildNum);
                }
            }
        });
    }

    /**
     * Drops the target without removing queued tasks; those tasks find null and do nothing.
     */
    public void destroy() {
        target = null;
    }

    @Override
    public void cancelDownload() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.cancelDownload();
                }
            }
        });
    }

    @Override
    public void readMore() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.readMore();
                }
            }
        });
    }

    @Override
    public void startVideo() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                AppDetailActions current = target;
                if (current != null) {
                    current.startVideo();
                }
            }
        });
    }
}
