package unnamed;

/**
 * MediaRenderer for a partner's web video, played by VideoPlayer: it starts once prepared, and the
 * video's end ends playback.
 */
public class WebVideoRenderer implements MediaRenderer {
    private final VideoPlayer player = new VideoPlayer();
    private Callback2<Float, Integer> callback;

    public WebVideoRenderer() {
        player.setListener(new PlayerController.PlayerListener() {
            @Override
            public void onPrepared() {
                player.start();
            }

            @Override
            public void onCompletion() {
                if (callback != null) {
                    callback.onFirst(null);
                }
            }
        });
    }

    @Override
    public void setCallback(Callback2<Float, Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void start(Object surface, String... uris) {
        // destroy drops the progress listener, so it is set again for each start.
        player.setProgressListener(callback);
        player.play(surface, uris);
    }

    @Override
    public void stop() {
        player.destroy();
        callback.onFirst(null);
    }

    @Override
    public void pause() {
        player.destroy();
    }

    @Override
    public String[] getUrls() {
        return new String[0];
    }
}
