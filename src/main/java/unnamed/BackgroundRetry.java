/*
 * A Retryable that hands each retry to the worker thread and there forwards it to a replaceable
 * delegate.
 */
package unnamed;

public class BackgroundRetry implements Retryable {

  private Retryable retryable;

  public void setRetryable(Retryable retryable) {
    this.retryable = retryable;
  }

  public void destroy() {
    retryable = null;
  }

  @Override public void retry() {
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override public void run() {
        // The field is read when the task runs, so calling destroy before then turns the retry
        // into a no-op.
        Retryable current = retryable;
        if (current != null) {
          current.retry();
        }
      }
    });
  }
}
