package unnamed;

/**
 * No-op UploadListener that ignores every callback, so subclasses override only the events they
 * need.
 */
public class EmptyUploadListener implements UploadListener {

	@Override
	public void onUploadStarted() {

	}

	@Override
	public void onUploadProgress() {

	}

	@Override
	public void onUploadFinished() {

	}

	@Override
	public void onUploadFailed() {

	}

	@Override
	public void onDeleteStarted() {

	}

	@Override
	public void onDeleteFinished() {

	}

	@Override
	public void onDeleteFailed() {

	}

	@Override
	public void onCancelled() {

	}
}
