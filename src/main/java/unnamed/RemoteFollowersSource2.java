/*
 * Data source backed by ContactManager. fetchFollowers calls back at once through onFirst with the
 * current friend set and never uses the second branch.
 */
package unnamed;

import java.util.Set;

public class RemoteFollowersSource2 implements FollowersDataSource2 {

    @Override
    public void clearFriends() {
        ContactManager.INSTANCE.clearFriends();
    }

    @Override
	public void fetchFollowers(BidirectionalCallbacks.Callback2<Set<User>, Integer> callback) {
		callback.onFirst(ContactManager.INSTANCE.getFriendSet());
	}

	public void destroy() {
        // nop
    }
}
