/*
 * A single enum instance that routes Runnables either to the Android main thread or to one
 * background WorkerThread. init must run first: it binds a Handler to the main Looper, starts a
 * worker thread named after the app package, and then prepares that thread's handler. Each post or
 * remove method throws IllegalArgumentException while its target is still null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public enum WorkerThreadHelper {
    INSTANCE;

    private WorkerThread workerThread;
    private Handler mainHandler;

    /**
     * Handler.post queues the task on the main thread's message queue, so it runs later even when
     * the caller is already on the main thread.
     */
    public void postToMainThread(final Runnable runnable) {
        if (mainHandler == null) {
            throw new IllegalArgumentException("Сначала инициализируй меня!");
        }
        mainHandler.post(runnable);
    }

    public void postToWorkerDelayed(final Runnable runnable, final long delay) {
        if (workerThread == null) {
            throw new IllegalArgumentException("Сначала инициализируй меня!");
        }
        workerThread.postDelayed(runnable, delay);
    }

    public void postToWorker(final Runnable runnable) {
        if (workerThread == null) {
            throw new IllegalArgumentException("Сначала инициализируй меня!");
        }
        workerThread.post(runnable);
    }

    public void removeFromWorker(final Runnable runnable) {
        if (workerThread == null) {
            throw new IllegalArgumentException("Сначала инициализируй меня!");
        }
        workerThread.removeCallbacks(runnable);
    }

    public void init(final Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new WorkerThread(context.getPackageName()+" worker thread");
        workerThread.start();
        workerThread.prepareHandler();
    }

}
