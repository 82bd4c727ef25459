/*
 * A Retryable that runs a category load and routes the result to a LoadCallback: the list goes to
 * onItemsLoaded and the error code to onLoadError.
 */
package unnamed;

import java.util.List;

public class LoaderPresenter implements Retryable {
  CategoryLoader loader;
  LoadCallback presenter;

  public void setLoader(CategoryLoader loader) {
    this.loader = loader;
  }

  public void setPresenter(LoadCallback presenter) {
    this.presenter = presenter;
  }

  public void destroy() {
    loader = null;
    presenter = null;
  }

  /**
   * Both loader and presenter must be set before the first retry. Each call starts a new load.
   */
  @Override public void retry() {
    loader.loadCategories(new BidirectionalCallbacks.Callback2<List<Category>, Integer>() {
      @Override public void onSecond(Integer data) {
        presenter.onLoadError(data);
      }

      @Override public void onFirst(List<Category> data) {
        presenter.onItemsLoaded(data);
      }
    });
  }
}
