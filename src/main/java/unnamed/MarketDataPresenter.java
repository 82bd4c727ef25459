/*
 * Each time dispatch runs, it wraps the configured menu items in a reused holder and pushes them
 * to the attached menu view. Without a listener, dispatch only updates the holder.
 */
package unnamed;

import java.util.List;

public class MarketDataPresenter {
  MenuView listener;
  ItemListHolder data = new ItemListHolder();

  public void setListener(MenuView listener) {
    this.listener = listener;
  }

  public void dispatch() {
    List<MarketItem> items = MarketConfig.INSTANCE.getItems();
    data.setItems(items);
    if (listener != null) {
      listener.convert(data);
    }
  }
}
