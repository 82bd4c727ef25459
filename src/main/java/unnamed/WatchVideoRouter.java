/*
 * Host actions for switching fullscreen and reporting whether a user is watching.
 */
package unnamed;

public interface WatchVideoRouter {

    void routeToFullScreen();
    void routeToExitFullScreen();

    void routeToWatching(String userId);
    void routeToNotWatching(String userId);
}
