package unnamed;

import android.app.Application;
import android.support.annotation.Size;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes the own presence through AppLifecycleListener and serves others' presence over HTTP.
 * The own channel settings are fetched by a session job, once the user is logged in.
 */
public class PresenceStarter {
    private final AppLifecycleListener lifecycleListener = new AppLifecycleListener();
    private StreamApi api;

    public static PresenceStarter createAndFetch() {
        final PresenceStarter starter = new PresenceStarter();
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobListener listener) {
                starter.api.getStatusSetting().enqueue(new Callback<WebSocketChannelParams>() {
                    @Override
                    public void onResponse(Call<WebSocketChannelParams> call, Response<WebSocketChannelParams> response) {
                        if (response.body() == null) {
                            listener.onFailure(1);
                            return;
                        }
                        PresenceState.INSTANCE.setSettings(response.body());
                        // The app is already in the foreground: publish "online" now.
                        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                starter.lifecycleListener.announceIfActive();
                            }
                        });
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<WebSocketChannelParams> call, Throwable t) {
                        listener.onFailure(1);
                    }
                });
            }
        });
        return starter;
    }

    /**
     * Runs on the worker thread, so HTTP results arrive there too.
     */
    public void initializeApi(final String url, final String key, @Size(2) final String lang) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                api = ApiClient.createService(StreamApi.class, url, key, lang);
                StreamFetcherImpl fetcher = new StreamFetcherImpl();
                fetcher.setApi(api);
                PresenceManager.INSTANCE.setFetcher(fetcher);
            }
        });
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleListener;
    }
}
