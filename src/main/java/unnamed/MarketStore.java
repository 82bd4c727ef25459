/*
 * Holds the data presenter and binder for a menu screen. The instance is reused from the registry
 * when one is stored for the uuid.
 */
package unnamed;

public class MarketStore implements Attachable<MarketFragmentBase> {
  MarketBinder binder;
  MarketDataPresenter presenter;

  public static MarketStore load(String uuid) {
    MarketStore store = (MarketStore) CallbackRegistry.INSTANCE.take(uuid);
    if (store == null) {
      store = new MarketStore();
    }
    return store;
  }

  /**
   * Presenter and binder are created once and kept across attaches. Each attach points the
   * listener at the new view, and dispatch then pushes the items to it at once.
   */
  @Override public void attach(MarketFragmentBase view) {
    if (presenter == null) {
      presenter = new MarketDataPresenter();
    }
    presenter.setListener(view);
    if (binder == null) {
      binder = new MarketBinder();
      binder.setPresenter(presenter);
    }

    view.setBinder(binder);
    presenter.dispatch();
  }
}
