/*
 * Runs posted tasks on its own looper thread. post, postDelayed and removeCallbacks need the
 * handler that start creates.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

class WorkerThread extends HandlerThread {
  private Handler handler;

  WorkerThread(String name) {
    super(name);
  }

  void post(Runnable task) {
    handler.post(task);
  }

  void postDelayed(Runnable task, long delay) {
    handler.postDelayed(task, delay);
  }

  void prepareHandler() {
    handler = new Handler(getLooper());
  }

  void removeCallbacks(Runnable r) {
    handler.removeCallbacks(r);
  }

  @Override
  public synchronized void start() {
    super.start();
    // getLooper waits until the new thread has prepared its looper, so the handler is ready when
    // start returns.
    handler = new Handler(getLooper());
  }
}
