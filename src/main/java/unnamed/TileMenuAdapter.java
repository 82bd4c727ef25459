/*
 * Binds each entry of the inherited items list to a tile inflated from menu_tile. It picks the
 * tile's image, styles the header text with colour and size from MarketConfig, and sets a click
 * handler. The click plays the menu sound and then hands the item to onItemClick. Views are looked
 * up again on every bind, so the holder keeps no state of its own.
 */
package unnamed;

import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Menu tiles: the item's icon resource, else its icon URL, else the market image, over its header.
 */
public class TileMenuAdapter extends MenuAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_tile, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the child
        // views are found in onBindViewHolder instead.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MarketItem item = items.get(position);
        final View view = holder.itemView;
        ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        // A recycled tile may still have a Picasso load pending for an earlier item; cancelling it
        // stops that image from landing over this item's icon.
        Picasso.with(view.getContext()).cancelRequest(icon);
        // An icon resource id of 0 means none is set, so the URL and then the market image are
        // tried next.
        if (item.getIconResId() != 0) {
            icon.setImageResource(item.getIconResId());
        } else if (item.getIcon() != null) {
            Picasso.with(view.getContext()).load(item.getIcon()).into(icon);
        } else {
            icon.setImageResource(MarketConfig.INSTANCE.getMarketRes());
        }
        TextView header = (TextView) view.findViewById(android.R.id.title);
        header.setText(item.getHeader());
        header.setTextColor(ContextCompat.getColor(view.getContext(), MarketConfig.INSTANCE.getTextColor()));
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(MarketConfig.INSTANCE.getTextSize()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new player is made for each tap and released when it completes; create can
                // return null, and onItemClick still runs without the sound.
                MediaPlayer player = MediaPlayer.create(v.getContext(), MarketConfig.INSTANCE.getMenuSoundRes());
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
                onItemClick(item);
            }
        });
    }
}
