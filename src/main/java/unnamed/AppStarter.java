/*
 * Queues the messaging API setup on the worker thread, and hands itself out as the lifecycle
 * callbacks object to register.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Size;

/**
 * Starter of the messaging part: initialises MessageApiHolder on the worker. Its lifecycle
 * callbacks do nothing.
 */
public class AppStarter implements Application.ActivityLifecycleCallbacks {

    /**
     * Each call makes a new instance; nothing is fetched or cached here.
     */
    public static AppStarter createAndFetch() {
        return new AppStarter();
    }

    /**
     * MessageApiHolder.getApi() throws until this has run on the worker.
     */
    public void initializeApi(final String url, final String key, final @Size(2) String lang) {
        // Returns before init has run, since init is only queued on the worker with the captured
        // arguments.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                MessageApiHolder.INSTANCE.init(url, key, lang);
            }
        });
    }

    /**
     * Returns this same object, ready to pass to Application.registerActivityLifecycleCallbacks.
     */
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return this;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
