package unnamed;

/**
 * One way of playing a partner's stream on a surface. The callback's onFirst gets the picture's
 * aspect ratio once playback runs (0 when unknown) and null when it has ended; onSecond gets a
 * status: 0 permissions missing (getUrls names them), 1 connection error, 2 start failed,
 * 3 service busy, 4 the partner stopped.
 */
public interface MediaRenderer extends BidirectionalCallbacks {

    void setCallback(Callback2<Float, Integer> callback);

    void start(Object surface, String... uris);

    void stop();

    void pause();

    String[] getUrls();
}
