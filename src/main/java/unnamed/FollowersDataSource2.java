/*
 * Data source contract: clear all friends, or fetch followers through a two-way callback.
 */
package unnamed;

import java.util.Set;

public interface FollowersDataSource2 extends BidirectionalCallbacks {

    void clearFriends();
    /**
     * The Set comes back through the callback's first branch and an Integer through its second.
     */
    void fetchFollowers(BidirectionalCallbacks.Callback2<Set<User>, Integer> callback);

}
