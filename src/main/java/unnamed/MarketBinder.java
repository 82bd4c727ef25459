/*
 * Holds the data presenter that a MarketStore attaches to menu screens.
 */
package unnamed;

public class MarketBinder implements MarketBinderContract {
  MarketDataPresenter presenter;

  public void setPresenter(MarketDataPresenter presenter) {
    this.presenter = presenter;
  }
}
