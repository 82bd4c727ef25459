package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Holds the menu items and routes a tapped item to the listener. Taps are dropped while no
 * listener is set.
 */
public abstract class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void advertClick(String id);

        void menuClick(MarketItem item);

        void marketClick();
    }

    protected List<MarketItem> items;
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MarketItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The market tile has no id, or the MARKET label as its id (the one that a level-up adds). A
     * tile without an icon resource is another app, whose id is its app id. Every other tile is a
     * menu entry.
     */
    protected void onItemClick(MarketItem item) {
        if (listener == null) {
            return;
        }
        if (item.getId() == null || item.getId().equals(ButtonLabel.MARKET.getValue())) {
            listener.marketClick();
        } else if (item.getIconResId() == 0) {
            listener.advertClick(item.getId());
        } else {
            listener.menuClick(item);
        }
    }
}
