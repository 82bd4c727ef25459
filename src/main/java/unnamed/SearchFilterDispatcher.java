/*
 * Forwards view states and route data to a single listener on the main thread. As a
 * SearchFilterStateListener itself, it re-posts each convert and convertBack call through the
 * worker thread helper. The listener is read only when each posted task runs, so clearing it with
 * destroy silently drops anything still queued.
 */
package unnamed;

public class SearchFilterDispatcher implements SearchFilterStateListener {

  private SearchFilterStateListener listener;

  public void dispatchRouteData(final SearchFilterRouteData data) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.convertBack(data);
        }
      }
    });
  }

  public void dispatchViewState(final SearchFilterViewState viewState) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.convert(viewState);
        }
      }
    });
  }

  public void setListener(SearchFilterStateListener listener) {
    this.listener = listener;
  }

  @Override
  public void convertBack(SearchFilterRouteData data) {
    dispatchRouteData(data);
  }

  @Override
  public void convert(SearchFilterViewState viewState) {
    dispatchViewState(viewState);
  }

  public void destroy() {
    this.listener = null;
  }
}
