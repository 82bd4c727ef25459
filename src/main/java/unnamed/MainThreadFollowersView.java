/*
 * FollowersListView that forwards each call to a delegate on the main thread. The delegate is read
 * when the posted task runs, so calls posted before destroy or setDelegate(null) are dropped if
 * the delegate is gone by then.
 */
package unnamed;

import java.util.List;

public class MainThreadFollowersView implements FollowersListView {

	private FollowersListView delegate;

	@Override
	public void convertBack(final Object error) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.convertBack(error);
				}
			}
		});
	}

	public void setDelegate(FollowersListView delegate) {
		this.delegate = delegate;
	}

	@Override
	public void showRetry() {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.showRetry();
				}
			}
		});
	}

	/**
	 * List updates go through setFollowers, which calls the delegate's convert on the main thread.
	 */
	@Override
	public void convert(List<UserListItem> carrier) {
		setFollowers((List<UserListItem>) carrier);
	}

	public void destroy() {
		delegate = null;
	}


	public void setFollowers(final List<UserListItem> followers) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.convert(followers);
				}
			}
		});
	}

	@Override
	public void setLoadingVisible(final boolean visible) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.setLoadingVisible(visible);
				}
			}
		});
	}

	@Override
	public void setEmptyVisible(final boolean visible) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.setEmptyVisible(visible);
				}
			}
		});
	}

	@Override
	public void setListVisible(final boolean visible) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.setListVisible(visible);
				}
			}
		});
	}
}
