package unnamed;

import android.support.annotation.Size;

public class SdkStarter {

    /**
     * Each call registers another ErrorCode text binder before the starter is returned, so texts
     * are available from the moment the starter exists.
     */
    public static SdkStarter create() {
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return ErrorCode.class;
            }
        });
        return new SdkStarter();
    }

    /**
     * Initializes the API service on the worker thread.
     *
     * @param apiKey    the API key
     * @param apiSecret the API secret
     * @param lang      the two-character language code
     */
    public void initialize(final String apiKey,
                           final String apiSecret,
                           final @Size(2) String lang) {
        // Runs asynchronously: ApiHolder4.getService() keeps throwing until this runnable has run
        // on the worker.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiHolder4.INSTANCE.init(apiKey, apiSecret, lang);
            }
        });
    }
}
