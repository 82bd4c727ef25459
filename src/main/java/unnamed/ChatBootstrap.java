/*
 * Enum singleton that gates and runs one-time chat setup. initialize reports denial when the
 * storage permission or device support check fails. Otherwise it opens the chat database on the
 * worker thread, connects the contact store to ContactManager and reports success on the caller's
 * thread. attachLifecycleTracker supplies the application context that initialize later passes to
 * the database, and builds a single NotificationController on its first call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * All extension initialization tasks are done here
 */
public enum ChatBootstrap {
    INSTANCE;

    /**
     * Requires only WRITE_EXTERNAL_STORAGE; attachLifecycleTracker supplies its context.
     */
    private PermissionChecker permissionSource = new PermissionChecker() {
        @Override
        public String[] getRequiredPermissions() {
            return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    };

    private NotificationController lifecycleTracker;
    private boolean initialized = false;
    /**
     * Defaults read through the getters; only the poll interval has a setter.
     */
    private long pollInterval = 1000;
    private int retryCount = 10;
    private int timeoutSeconds = 360;

    public long getPollInterval() {
        return pollInterval;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setPollInterval(long interval) {
        pollInterval = interval;
    }

    public interface InitCallback {
        void onDenied();
        void onSuccess();
    }

    public void initialize(final InitCallback callback) {
        if (!permissionSource.hasPermissions()) {
            callback.onDenied();
        } else if (!DeviceCapabilities.isSupported()) {
            callback.onDenied();
        } else {
            // After setup has finished, later calls report success at once without touching the
            // database.
            if (initialized) {
                callback.onSuccess();
            } else {
                // Created on the calling thread, so both outcomes are posted back to it; that
                // thread needs a Looper.
                final Handler handler = new Handler();

                // db loading and initialization is long task, do it in background thread
                WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        boolean dbSuccess = ChatDatabaseHolder.INSTANCE.initialize(
                                permissionSource.getContext()
                        );

                        // A failed database load reports denial and leaves initialized false, so a
                        // later call tries again.
                        if (!dbSuccess) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDenied();
                                }
                            });
                            return;
                        }

                        ContactStoreImpl store = new ContactStoreImpl();
                        store.setDao(ChatDatabaseHolder.INSTANCE.getDatabase().contactDao());
                        ContactManager.INSTANCE.setStore(store);
                        ContactManager.INSTANCE.initialize();
                        // Set only after the store is in place, just before success is posted.
                        initialized = true;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                });
            }
        }
    }

    public NotificationController attachLifecycleTracker(Context appContext) {
        // Stores the application context rather than the one passed in, replacing it on every
        // call; the tracker is built only on the first call.
        permissionSource.setContext(appContext.getApplicationContext());

        if (lifecycleTracker == null) {
            lifecycleTracker = new NotificationController(appContext);
        }

        return lifecycleTracker;
    }
}
