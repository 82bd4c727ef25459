package unnamed;

import java.util.List;

/**
 * The menu items handed to the screen; null until an item was added.
 */
public class ItemListHolder {
    private List<MarketItem> items;

    public void setItems(List<MarketItem> items) {
        this.items = items;
    }

    public List<MarketItem> getItems() {
        return items;
    }
}
