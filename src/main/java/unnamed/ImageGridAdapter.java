/*
 * RecyclerView adapter that shows each Photo's URL as a square, padded image loaded by Picasso,
 * with one click listener shared by all cells. onCreateViewHolder builds the view in code and
 * onBindViewHolder loads the image into it.
 */
package unnamed;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter
{
    /**
     * Held by reference, not copied, so callers changing the list must notify the adapter.
     */
    private List<Photo> items;

    private View.OnClickListener clickListener;

    public ImageGridAdapter(List<Photo> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each view receives the listener when its holder is created, so set it before the first
     * layout; holders made earlier keep the old value.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindImage(ImageViewHolder holder, int position)
    {
        Photo photo = items.get(position);
        // fit waits for the view's measured size and centerCrop fills it, trimming the excess.
        Picasso.with(holder.itemView.getContext())
                .load(photo.getPhotoUrl())
                .fit().centerCrop()
                .into(holder.getImageView());
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)
    {
        ImageView itemView = new AppCompatImageView(parent.getContext())
        {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // keep the image square
                int width = getMeasuredWidth();
                // Height copies the measured width, so a cell 240 px wide becomes 240×240.
                int height = width;
                setMeasuredDimension(width, height);
            }
        };
        itemView.setPadding(5, 5, 5, 5);
        itemView.setOnClickListener(clickListener);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }


}
