package unnamed;

/**
 * Main-thread end of the app detail screen: runs the Controller's screen calls on the main thread
 * against the screen bound at that moment; with none bound they are dropped.
 */
public class StateHolder {
    private AppDetailScreen screen;

    interface ScreenCall {
        void on(AppDetailScreen screen);
    }

    public void bind(AppDetailScreen screen) {
        this.screen = screen;
    }

    public void destroy() {
        screen = null;
    }

    void post(final ScreenCall call) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (screen != null) {
                    call.on(screen);
                }
            }
        });
    }
}
