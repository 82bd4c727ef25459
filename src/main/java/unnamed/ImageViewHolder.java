/*
 * Holder whose item view is the ImageView itself, kept as a typed field so adapters skip casting.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

public class ImageViewHolder extends RecyclerView.ViewHolder{
    private ImageView imageView;

    public ImageViewHolder(ImageView itemView) {
        super(itemView);
        imageView = itemView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
