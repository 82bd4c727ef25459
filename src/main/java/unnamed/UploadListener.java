package unnamed;

/**
 * Outcomes of a speech request; none of them carry arguments.
 */
public interface UploadListener {
	void onSpeechStarted();
	void onSpeechDone();
	void onSpeechStopped();
	void onEngineResolving();
	void onEngineMissing();
	void onEngineFailed();
	void onLanguageDataMissing();
	void onLanguageNotSupported();
}
