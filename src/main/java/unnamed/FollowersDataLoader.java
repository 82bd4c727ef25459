/*
 * Asynchronous follower-list loader: onFirst receives the list, and onSecond receives a status
 * code.
 */
package unnamed;

import java.util.List;

public interface FollowersDataLoader extends BidirectionalCallbacks {
    void load(final Callback2<List<User>, Integer> callback);
}
