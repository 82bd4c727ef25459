/*
 * Relays each PhotoListView call to the main thread and then to the current target, dropping it if
 * the target is null when the task runs. convert and convertBack go through dispatchPhotoList and
 * dispatchError, which post the same way. PhotoUploadPresenter sets the target to the attached
 * fragment and clears it on detach.
 */
package unnamed;

import java.util.List;

public class PhotoListProxy implements PhotoListView {
	PhotoListView target;
	/**
	 * The store is passed by reference, so the target sees its contents as they are when the task
	 * runs, not when it was posted.
	 */
	public void dispatchPhotoList(final PhotoStore store) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.convert(store);
				}
			}
		});
	}

	public void setTarget(PhotoListView target) {
		this.target = target;
	}

	public void dispatchError(final Integer error) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.convertBack(error);
				}
			}
		});
	}

	@Override
	public void showPhotos(final List<Photo> photos) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.showPhotos(photos);
				}
			}
		});
	}

	@Override
	public void convertBack(Integer value) {
		dispatchError((Integer) value);
	}

	@Override
	public void convert(PhotoStore state) {
		dispatchPhotoList((PhotoStore) state);
	}

	@Override
	public void removePhoto(final Photo photo) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (target != null) target.removePhoto(photo);
			}
		});
	}

	@Override
	public void showPreview(final Photo photo) {
		WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (target != null) target.showPreview(photo);
			}
		});
	}
}
