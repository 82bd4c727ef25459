package unnamed;

/**
 * Callbacks for upload, delete and cancellation events; none of them carry arguments.
 */
public interface UploadListener {
	void onUploadStarted();
	void onUploadProgress();
	void onUploadFinished();
	void onUploadFailed();
	void onDeleteStarted();
	void onDeleteFinished();
	void onDeleteFailed();
	void onCancelled();
}
