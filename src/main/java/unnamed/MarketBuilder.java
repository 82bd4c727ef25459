/*
 * Sets up the market. create registers the market text enum and appends a start menu item to the
 * shared config, and trackEvent forwards to the analytics tracker.
 */
package unnamed;

import android.support.annotation.Size;

public class MarketBuilder {

  public static MarketBuilder create() {
    TextBinderRegistry.INSTANCE.register(new TextBinder() {
      @Override protected Class getTextsEnum() {
        return MarketTexts.class;
      }
    });

    // The start item has an empty header and the id "start". Its icon is read from the config at
    // this point, so withStartIcon must be called before create to take effect.
    MarketItem startItem = new MarketItem();
    startItem.setHeader("");
    startItem.setId("start");
    startItem.setIconResId(MarketConfig.INSTANCE.getStartIconRes());

    MarketConfig.INSTANCE.addItem(startItem);
    MarketBuilder builder = new MarketBuilder();
    return builder;
  }

  public void trackEvent(String action, String category, @Size(2) String label) {
    AnalyticsTracker.INSTANCE.track(action, category, label);
  }
}
