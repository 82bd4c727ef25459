/*
 * Keeps followers sorted by user name and turns friend-list events into row inserts and removes on
 * a FollowersRowsView. It registers with ContactManager on construction and unregisters in
 * destroy. A sorted set gives the order and a parallel list gives row indexes, and each change
 * updates both. refresh loads the whole set from the data source, but only while the list is
 * empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class FollowersPresenter implements BlockListListener, FollowersRefreshable {

	private FollowersDataSource2 dataSource;

	/**
	 * Names are compared case-insensitively first, then case-sensitively, so "ann" and "Ann" are
	 * separate entries; users whose names are exactly equal compare as 0 and the set keeps only
	 * one.
	 */
	private SortedSet<User> sortedFollowers = new TreeSet<>(new Comparator<Object>() {
		@Override
		public int compare(Object o1, Object o2) {
			User follower = (User) o1;
			User follower2 = (User) o2;
			String userName = follower.getUserName();
			String userName2 = follower2.getUserName();
			int result = String.CASE_INSENSITIVE_ORDER.compare(userName, userName2);
			if (result == 0) {
				// names equal ignoring case are ordered case-sensitively
				result = follower.getUserName().compareTo(follower2.getUserName());
			}
			return result;
		}
	});

	/**
	 * Same users as sortedFollowers in the same order; indexes into this list are the row
	 * positions.
	 */
	private ArrayList<User> followers = new ArrayList<>();

	private FollowersRowsView view;

	FollowersPresenter() {
		ContactManager instance = ContactManager.INSTANCE;
		instance.addBlockListener(this);
	}

	public void setDataSource(FollowersDataSource2 dataSource) {
		this.dataSource = dataSource;
	}

	public void setView(FollowersRowsView view) {
		this.view = view;

	}

	/**
	 * Any removal event empties the rows and both collections at once.
	 */
	@Override
	public void onFriendsRemoved(List<User> blockedUsers) {
		view.clearRows();
		sortedFollowers.clear();
		followers.clear();
	}

	@Override
	public void clearFriends() {
		dataSource.clearFriends();
		view.onFriendsCleared();
	}

	public void destroy() {
		ContactManager.INSTANCE.removeBlockListener(this);
		dataSource = null;
		view = null;
	}

	@Override
	public void onFriendAdded(User friend) {
		// The insert index is the length of the prefix the old and new orders share. Example: old
		// [Ann, Cid], adding Bob gives [Ann, Bob, Cid]; index 0 matches and index 1 differs, so
		// addAt is 1. A name sorting last stops the loop at the old size.
		if (!followers.contains(friend)) {
			sortedFollowers.add(friend);
			List<User> sortedFollowersList = new ArrayList<>();
			sortedFollowersList.addAll(sortedFollowers);
			int addAt = 0;
			while (addAt < followers.size() &&
					sortedFollowersList.get(addAt).equals(followers.get(addAt))) {
				addAt++;
			}
			followers.clear();
			followers.addAll(sortedFollowers);
			view.insertFollower(addAt, friend);
		}
	}

	@Override
	public void onFriendRemoved(User friend) {
		if (followers.contains(friend)) {
			// The index is read before removal so the view removes the matching row.
			int index = followers.indexOf(friend);
			view.removeFollowerAt(index);
			sortedFollowers.remove(friend);
			followers.remove(friend);
		}
	}

	@Override
	public void refresh() {
		// A non-empty list is kept and no new fetch is made.
		if (followers.isEmpty()) {
			// The callback is raw, so both branches cast; counts from the second branch are
			// ignored.
			dataSource.fetchFollowers(new BidirectionalCallbacks.Callback2() {

				public void applyFollowers(Set<User> carrier) {
					sortedFollowers.clear();
					followers.clear();
					sortedFollowers.addAll(carrier);
					followers.addAll(sortedFollowers);
					view.showFollowers(followers);
				}

				@Override
				public void onSecond(Object carrier) {
					onCount((Integer) carrier);
				}

				@Override
				public void onFirst(Object carrier) {
					applyFollowers((Set<User>) carrier);
				}

				public void onCount(Integer count) {
				}
			});
		}
	}
}
