package unnamed;

/**
 * What the player tells the video pane's presenter: the picture's ratio and rotation, play, pause,
 * stop and fullscreen changes, loading, status codes and the permissions to ask for.
 */
public interface ConfigListener {

    void setAspectRatio(float aspectRatio, int rotation);

    void onPlay();

    void onPauseRequest();

    void enterFullscreen();

    void showLoading();

    void exitFullscreen();

    void showPlaying();

    void onState(int state);

    void onUrls(String[] result);
}
