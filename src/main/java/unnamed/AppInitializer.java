/*
 * create registers a text binder for the ButtonLabel enum before returning an instance. init then
 * sets up the API service on the worker thread, so getService fails until that posted task has
 * run.
 */
package unnamed;

import android.support.annotation.Size;

public class AppInitializer {
    public static AppInitializer create() {
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return ButtonLabel.class;
            }
        });

        return new AppInitializer();
    }

    public void init(final String apiKey, final String apiSecret, @Size(2) final String region) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiServiceHolder.INSTANCE.init(apiKey, apiSecret, region);
            }
        });
    }
}
