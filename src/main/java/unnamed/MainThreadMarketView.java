/*
 * A MarketView proxy that reposts every call onto the main thread and then forwards it to the real
 * view, so callers on any thread reach the view on the main thread. Each posted task reads the
 * target view when it runs, so clearing it with destroy or setView(null) drops calls that are
 * already queued.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class MainThreadMarketView implements MarketView {
  private MarketView view;

  /**
   * The same list instance is passed on, so changes its owner makes before the task runs are
   * visible to the view.
   */
  @Override public void showItems(final CopyOnWriteArrayList<CategoryItem> result) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (view != null) {
          view.showItems(result);
        }
      }
    });
  }

  public void postItem(final CategoryItem data) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (view != null) {
          view.convert(data);
        }
      }
    });
  }

  public void setView(MarketView view) {
    this.view = view;
  }

  /**
   * Error codes reach the view through postError on the main thread, like every other call.
   */
  @Override public void convertBack(Integer data) {
    postError(data);
  }

  @Override public void showNetworkError() {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (view != null) {
          view.showNetworkError();
        }
      }
    });
  }

  @Override public void showNoNetwork() {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (view != null) {
          view.showNoNetwork();
        }
      }
    });
  }

  /**
   * A single item goes through postItem and arrives at the view's convert.
   */
  @Override public void convert(CategoryItem data) {
    postItem(data);
  }

  public void destroy() {
    view = null;
  }

  public void postError(final Integer errorType) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (view != null) {
          view.convertBack(errorType);
        }
      }
    });
  }
}
