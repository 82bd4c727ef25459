package unnamed;

/**
 * What the video pane tells its player: a surface to play on, the pane's buttons, its pause, and
 * whose stream to follow.
 */
public interface PlaybackListener {

    void onData(Object surface);

    void onStopped();

    void onFullscreenClicked();

    void onFullscreenExitClicked();

    void onPaused();

    void onEvent(String userId, String serverUri);
}
