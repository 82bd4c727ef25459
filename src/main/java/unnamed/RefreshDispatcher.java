/*
 * Moves refresh requests onto the worker thread and passes them to whichever listener is set when
 * the task runs. With no listener set, or after destroy, the request is dropped.
 */
package unnamed;

class RefreshDispatcher implements Refreshable {
  private Refreshable listener;

  public void setListener(Refreshable listener) {
    this.listener = listener;
  }

  public void destroy() {
    listener = null;
  }

  @Override public void refresh() {
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override public void run() {
        Refreshable target = listener;
        if (target != null) target.refresh();
      }
    });
  }

}
