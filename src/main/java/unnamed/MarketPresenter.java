package unnamed;

/**
 * Configurator of the market screen: joins MarketFragment to the category loader through the
 * main-thread view, and is parked in CallbackRegistry under the fragment's uuid across
 * recreation. The loader side lives on the worker.
 */
public class MarketPresenter implements Attachable<MarketFragment> {
  private MainThreadMarketView view;
  private BackgroundRetry retry;
  private ResultPresenter result;
  private LoaderPresenter loader;
  private RetrofitCategoryLoader categories;

  public static MarketPresenter forUuid(String uuid) {
    MarketPresenter presenter = (MarketPresenter) CallbackRegistry.INSTANCE.take(uuid);
    return presenter == null ? new MarketPresenter() : presenter;
  }

  /**
   * The first attach starts loading the categories; later ones replay what was loaded.
   */
  @Override public void attach(MarketFragment fragment) {
    final boolean first = view == null;
    if (first) {
      view = new MainThreadMarketView();
      retry = new BackgroundRetry();
    }
    view.setView(fragment);
    fragment.setRetryable(retry);
    final MainThreadMarketView target = view;
    final BackgroundRetry retryable = retry;
    final NetworkChecker checker =
        first ? new NetworkChecker(fragment.getContext().getApplicationContext()) : null;
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override public void run() {
        if (first) {
          categories = new RetrofitCategoryLoader();
          categories.setApi(ApiServiceHolder.INSTANCE.getService());
          categories.setNetworkChecker(checker);
          result = new ResultPresenter();
          loader = new LoaderPresenter();
          loader.setLoader(categories);
          loader.setPresenter(result);
          retryable.setRetryable(loader);
        }
        result.setView(target);
        if (first) {
          loader.retry();
        } else {
          result.dispatchPending();
        }
      }
    });
  }

  /**
   * Results that come while detached wait in ResultPresenter for the next attach.
   */
  public void detach(String uuid) {
    if (view != null) {
      view.setView(null);
    }
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override public void run() {
        if (result != null) {
          result.setView(null);
        }
      }
    });
    CallbackRegistry.INSTANCE.register(uuid, this);
  }

  /**
   * A destroyed presenter builds everything anew on its next attach.
   */
  public void destroy() {
    if (view == null) {
      return;
    }
    view.destroy();
    view = null;
    retry.destroy();
    retry = null;
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override public void run() {
        loader.destroy();
        categories.destroy();
        result.destroy();
        loader = null;
        categories = null;
        result = null;
      }
    });
  }
}
