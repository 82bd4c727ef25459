/*
 * Builds and wires the followers screen pieces and keeps them alive while the fragment is away.
 * attach creates the proxies on the calling thread, then builds the presenters and data source on
 * the worker thread and asks for the current friends. detachView disconnects the proxies and parks
 * the controller in CallbackRegistry under an id, where forUuid takes it back. release tears
 * everything down, but only while detached.
 */
package unnamed;

public class FollowersScreenController implements Attachable<FriendsListFragment> {

	private FollowersPresenter presenter;

	private FriendsListPresenter listPresenter;

	private FriendsListViewMainThreadProxy viewProxy;

	private MainThreadRefreshable refreshProxy;

	private RemoteFollowersSource2 remoteSource;

	private boolean attached;

	// return saved or new
	public static FollowersScreenController forUuid(String uuid) {
		// A controller parked under this uuid by detachView is taken back; otherwise a new one is
		// made.
		FollowersScreenController result = (FollowersScreenController) CallbackRegistry.INSTANCE.take(uuid);
		if (result == null) {
			result = new FollowersScreenController();
		}
		return result;
	}

	public void attach(FriendsListFragment view) {
		attached = true;
		if (viewProxy == null) {
			viewProxy = new FriendsListViewMainThreadProxy();
		}
		viewProxy.setView(view);
		if (refreshProxy == null) {
			refreshProxy = new MainThreadRefreshable();
		}
		view.setListener(refreshProxy);
		// Presenters are created once on the worker thread and reused on later attaches; only the
		// list presenter's view is set again.
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				if (remoteSource == null) {
					remoteSource = new RemoteFollowersSource2();
				}
				if (listPresenter == null) {
					listPresenter = new FriendsListPresenter();
				}
				listPresenter.setView(viewProxy);
				if (presenter == null) {
					presenter = new FollowersPresenter();
					presenter.setView(listPresenter);
					presenter.setDataSource(remoteSource);
				}
				// Copied to a local because release may null the field from another thread.
				MainThreadRefreshable proxy = refreshProxy;
				if (proxy != null) {
					proxy.setTarget(presenter);
				}
				listPresenter.notifyViewOfFriends();
			}
		});
	}

	public void release() {
		// While attached, release does nothing; the presenters are destroyed on the worker thread
		// after the proxies.
		if (!attached) {
			if (viewProxy != null) {
				viewProxy.destroy();
				viewProxy = null;
			}
			if (refreshProxy != null) {
				refreshProxy.destroy();
				refreshProxy = null;
			}
			WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
				@Override
				public void run() {
					if (presenter != null) {
						presenter.destroy();
						presenter = null;
					}
					if (listPresenter != null) {
						listPresenter.destroy();
						listPresenter = null;
					}
					if (remoteSource != null) {
						remoteSource.destroy();
						remoteSource = null;
					}
				}
			});
		}
	}

	public void detachView(String id) {
		attached = false;
		if (viewProxy != null) {
			viewProxy.setView(null);
		}
		if (refreshProxy != null) {
			refreshProxy.setTarget(null);
		}
		CallbackRegistry instance = CallbackRegistry.INSTANCE;
		// Registering lets a later forUuid with the same id get this instance.
		instance.register(id, this);
	}
}
