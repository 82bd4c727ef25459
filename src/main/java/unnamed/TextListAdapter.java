/*
 * RecyclerView adapter listing IconTextItems as text rows with an optional vector icon, reporting
 * taps to an ItemClickListener with the item and its index. Holders find their text and icon views
 * once; bindItem fills them and installs a fresh click listener on every bind.
 */
package unnamed;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; clicks read it as it is at that moment.
     */
    private final List<IconTextItem> items2;
    private ItemClickListener listener;

    public TextListAdapter(List<IconTextItem> items, ItemClickListener listener) {
        this.items2 = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    public void bindItem(TextItemHolder holder, int position)
    {
        final IconTextItem item = items2.get(position);
        holder.titleView.setText(items2.get(position).getText());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(listener != null)
                {
                    // The index is looked up at click time with indexOf, which compares by equals;
                    // IconTextItem does not override it, so this matches the instance, and one
                    // instance listed twice reports its first index.
                    listener.onItemClick(item, items2.indexOf(item));
                }
            }
        });

        // An iconRes of 0, the default from the no-argument IconTextItem constructor, hides the
        // icon; GONE also removes its space from the row.
        if(item.getIconRes() > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            // Loaded through VectorDrawableCompat, which inflates a vector drawable resource.
            VectorDrawableCompat vectorDrawableCompat =
                    VectorDrawableCompat.create(holder.itemView.getContext().getResources(),
                            item.getIconRes(), null);

            holder.iconView.setImageDrawable(vectorDrawableCompat);
        }
        else {
            holder.iconView.setVisibility(View.GONE);
        }
    }

    public TextItemHolder createItemHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(Resources2.LayoutIds.list_text_item, parent, false);

        return new TextItemHolder(itemView);
    }

    public interface ItemClickListener
    {
        void onItemClick(IconTextItem item, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((TextItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemHolder(parent, viewType);
    }

    public static class TextItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;

        public TextItemHolder(View view) {
            super(view);
            // The row layout must contain tv_text and iv_icon, since bindItem uses both views
            // without checks.
            titleView = (TextView) view.findViewById(Resources2.ViewIds.tv_text);
            iconView = (ImageView) view.findViewById(Resources2.ViewIds.iv_icon);
        }
    }
}
