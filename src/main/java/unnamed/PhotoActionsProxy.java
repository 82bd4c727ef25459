/*
 * Posts each photo action to the worker thread and forwards it to whichever PhotoActions target is
 * set when the task runs. setTarget can swap or clear the target at any time, and a task that runs
 * while the target is null is dropped.
 */
package unnamed;

public class PhotoActionsProxy implements PhotoActions {
	PhotoActions target;

	@Override
	public void loadPhotos(final Integer startFrom, final Integer limit, final Integer photoSize) {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				// Read the field once so the null check and the call use the same target even if
				// setTarget runs in between.
				PhotoActions current = target;
				if (current != null) {
					current.loadPhotos(startFrom, limit, photoSize);
				}
			}
		});
	}

	@Override
	public void deletePhoto(final Photo photo) {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				PhotoActions current = target;
				if (current != null) {
					current.deletePhoto(photo);
				}
			}
		});
	}

	public void setTarget(PhotoActions target) {
		this.target = target;
	}

	@Override
	public void uploadImage(final byte[] imgFiles) {
		WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
			@Override
			public void run() {
				PhotoActions current = target;
				if (current != null) {
					current.uploadImage(imgFiles);
				}
			}
		});
	}


}
