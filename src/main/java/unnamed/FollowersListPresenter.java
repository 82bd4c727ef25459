/*
 * Keeps the display state of the followers list and pushes it to a FollowersListView that may be
 * attached or detached at any time. While a view is attached, each state change is applied to it
 * at once. render replays the whole state to a newly attached view, including a retry prompt left
 * pending while none was attached. Old list items are released before they are dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FollowersListPresenter implements FollowersView {

	private boolean loading;

	private boolean hasItems;

	private ArrayList<UserListItem> followers = new ArrayList<>();

	private FollowersListView view;

	/**
	 * -1 means nothing pending; 0 means showRetry must still be shown.
	 */
	private int pendingAction = -1;

	private List<UserListItem> toFollowers(List<User> followers) {
		ArrayList<UserListItem> result = new ArrayList<>();
		for (User follower : followers) {
			result.add(UserListItem.forUser(follower));
		}
		return result;
	}

	public void setView(FollowersListView view) {
		this.view = view;
	}

	/**
	 * A pending retry is shown only once and then cleared.
	 */
	public void render() {
		if (view != null) {
			view.convert(followers);
			view.setLoadingVisible(loading);
			view.setListVisible(hasItems);
			view.setEmptyVisible(!hasItems);
			switch (pendingAction) {
				case 0:
					view.showRetry();
					pendingAction = -1;
					break;
			}
		}
	}

	@Override
	public void showLoading() {
		loading = true;
		if (view != null) {
			view.setLoadingVisible(loading);
		}

	}

	/**
	 * Each item is released as it is removed, and the list is set to null afterwards.
	 */
	public void destroy() {
		view = null;
		while (!followers.isEmpty()) {
			followers.remove(0).release();
		}
		followers = null;


	}

	@Override
	public void showFollowers(List<User> followers) {
		// The old items are released before the new ones are built.
		while (!this.followers.isEmpty()) {
			this.followers.remove(0).release();
		}
		this.followers.addAll(toFollowers(followers));
		loading = false;
		hasItems = !this.followers.isEmpty();
		if (view != null) {
			view.convert(this.followers);
			view.setLoadingVisible(false);
			view.setListVisible(hasItems);
			view.setEmptyVisible(hasItems ? false : true);
		}

	}

	/**
	 * Despite its name, this puts the presenter into the retry state; with no view attached the
	 * retry stays pending until render.
	 */
	@Override
	public void showCount(int count) {
		pendingAction = 0;
		loading = false;
		hasItems = false;
		if (view != null) {
			view.showRetry();
			view.setLoadingVisible(false);
			view.setListVisible(hasItems);
			view.setEmptyVisible(hasItems ? false : true);
			pendingAction = -1;
		}
	}

}
