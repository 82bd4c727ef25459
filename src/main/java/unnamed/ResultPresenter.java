/*
 * Turns loaded categories into CategoryItems and shows them, or an error, on the market view. When
 * no view is attached it keeps the list and a pending error so that dispatchPending can replay
 * them later.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResultPresenter implements LoadCallback {
  private MarketView view;
  private CopyOnWriteArrayList<CategoryItem> items = new CopyOnWriteArrayList<>();
  // -1: nothing pending, 4: server error pending, 5: no-network error pending
  private int pendingError = -1;

  @Override public void onItemsLoaded(List<Category> result) {
    // Reset to -1 once a view has shown the items. With no view attached it stays 0, which
    // dispatchPending treats as no error.
    pendingError = 0;
    items.clear();
    for (Category item : result) {
      items.add(new CategoryItem(item));
    }
    if (view != null) {
      view.showItems(items);
      pendingError = -1;
    }
  }

  public void setView(MarketView view) {
    this.view = view;
  }

  public void dispatchPending() {
    // Items are shown first, even when the list is empty, and any pending error after them.
    if (view != null) {
      view.showItems(items);
      switch (pendingError) {
        case 4:
          view.showNetworkError();
          break;
        case 5:
          view.showNoNetwork();
          break;
      }
      pendingError = -1;
    }
  }

  public void destroy() {
    view = null;
    items.clear();
    items = null;
  }

  @Override public void onLoadError(int errorType) {
    // Code 1 maps to no network and any other code to a server error. For example, code 1 with no
    // view stores 5, and dispatchPending later calls showNoNetwork.
    if (errorType == 1) {
      pendingError = 5;
    } else {
      pendingError = 4;
    }
    if (view != null) {
      // With a view attached, code 0 shows the server error and any other code shows the
      // no-network screen.
      if (errorType == 0) {
        view.showNetworkError();
        pendingError = -1;
      } else {
        view.showNoNetwork();
        pendingError = -1;
      }
    }
  }
}
