package unnamed;

import android.support.annotation.Size;

public class ApiInitializer
{
    public static ApiInitializer create(){
        // Registers a text binder for MessageKey on every call to create.
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return MessageKey.class;
            }
        });

        return new ApiInitializer();
    }

    /**
     * Initializes API with given parameters on a worker thread
     *
     * @param host base API URL.
     * @param login API user login
     * @param password API user password
     */
    public void initialize(final String host, final String login, final @Size(2) String password) {
        // Runs on the worker thread. getApiService throws until this has completed.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiManager.INSTANCE.initialize(host, login, password);
            }
        });
    }
}
