package unnamed;

/**
 * MediaRenderer over StreamController: a playback-only SIP call to the partner's video or audio
 * URI, shown on the surface once its media runs. A hang-up that this side did not ask for means
 * the partner stopped. The backend is driven on the worker thread, where its own timers run.
 */
public class SipStreamRenderer implements MediaRenderer {
    private StreamController backend;
    private PermissionChecker permissionChecker;
    private Callback2<Float, Integer> callback;
    private Object surface;
    private boolean ownHangUp;

    public void setPermissionChecker(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public void setBackend(StreamController streamController) {
        backend = streamController;
        backend.setListener(new Callback2<Integer, Void>() {
            @Override
            public void onFirst(Integer state) {
                if (callback == null) {
                    return;
                }
                // 1: media runs, 3: the call ended.
                if (state == 1) {
                    show();
                } else if (state == 3) {
                    if (ownHangUp) {
                        callback.onFirst(null);
                    } else {
                        callback.onSecond(4);
                    }
                    ownHangUp = false;
                }
            }

            @Override
            public void onSecond(Void value) {
            }
        });
    }

    private void show() {
        if (backend.setVideoWindow(surface) == null) {
            callback.onFirst(0f);
        } else {
            ownHangUp = true;
            backend.resume();
            callback.onSecond(2);
        }
    }

    @Override
    public void setCallback(Callback2<Float, Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void start(final Object surface, final String... uris) {
        if (permissionChecker != null && !permissionChecker.hasPermissions()) {
            callback.onSecond(0);
            return;
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                SipStreamRenderer.this.surface = surface;
                ownHangUp = false;
                Integer status = backend.startStream(uris[0]);
                // null: the call is placed and show waits for its media; 1: the call runs already
                // and gets the new surface.
                if (status != null) {
                    if (status == 1) {
                        show();
                    } else {
                        callback.onSecond(1);
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ownHangUp = true;
                if (backend.resume() != null) {
                    ownHangUp = false;
                    callback.onFirst(null);
                }
            }
        });
    }

    /**
     * Takes the surface away; the call hangs up unless a surface comes back within the pause
     * timeout.
     */
    @Override
    public void pause() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ownHangUp = true;
                backend.pause();
            }
        });
    }

    @Override
    public String[] getUrls() {
        return permissionChecker.getRequiredPermissions();
    }
}
