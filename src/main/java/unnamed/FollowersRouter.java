/*
 * Implemented by the host activity to open the followers screen when the button is tapped.
 */
package unnamed;

public interface FollowersRouter {
    void routeToFollowers();
}
