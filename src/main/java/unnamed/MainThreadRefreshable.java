/*
 * FollowersRefreshable that forwards clearFriends and refresh to a target on the worker thread.
 * The target is read when the task runs, so work queued before destroy or setTarget(null) is
 * skipped.
 */
package unnamed;

class MainThreadRefreshable implements FollowersRefreshable {

	private FollowersRefreshable target;

	public void setTarget(FollowersRefreshable target) {
		this.target = target;
	}

	@Override
	public void clearFriends() {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				FollowersRefreshable target = MainThreadRefreshable.this.target;
				if (target != null) {
					target.clearFriends();
				}
			}
		});
	}

	public void destroy() {
		target = null;
	}

	@Override
	public void refresh() {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				FollowersRefreshable target = MainThreadRefreshable.this.target;
				if (target != null) {
					target.refresh();
				}
			}
		});
	}
}
