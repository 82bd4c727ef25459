/*
 * No-op implementation of every UploadListener callback, for callers that must pass a listener but
 * want to ignore each outcome.
 */
package unnamed;

public class EmptyUploadListener implements UploadListener {

	@Override
	public void onSpeechStarted() {

	}

	@Override
	public void onSpeechDone() {

	}

	@Override
	public void onSpeechStopped() {

	}

	@Override
	public void onEngineResolving() {

	}

	@Override
	public void onEngineMissing() {

	}

	@Override
	public void onEngineFailed() {

	}

	@Override
	public void onLanguageDataMissing() {

	}

	@Override
	public void onLanguageNotSupported() {

	}
}
