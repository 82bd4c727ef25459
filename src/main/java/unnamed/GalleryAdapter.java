/*
 * Feeds a horizontal photo strip. Each cell is inflated from the layout ChatUiConfig supplies, and
 * Picasso fills its iv_photo image from the thumbnail's small URL. The RecyclerView callbacks only
 * delegate to bindPhoto and createPhotoHolder. setPhotos swaps the backing list and redraws every
 * cell.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;

        /**
         * Looks up iv_photo once per inflated cell, so binding does not search the view tree
         * again.
         */
        PhotoViewHolder(View photoView){
            super(photoView);
            this.photoView = (ImageView) photoView.findViewById(R.id.iv_photo);
        }
        ImageView getPhotoView() {
            return photoView;
        }
    }

    /**
     * Starts empty, so getItemCount is 0 before setPhotos runs; after that it is the same list
     * object the caller passed, not a copy.
     */
    private List<Thumbnail> photos = new ArrayList<>();

    public void bindPhoto(PhotoViewHolder holder, int position) {
        Thumbnail photo = photos.get(position);
        Picasso
                .with(holder.getPhotoView().getContext())
                .load(photo.getSmall())
                .into(holder.getPhotoView());
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater
                .from(parent.getContext())
                .inflate(ChatUiConfig.INSTANCE.getUserProfileGalleryItemLayout(), parent, false);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.PhotoViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    @Override
    public GalleryAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    public void setPhotos(List<Thumbnail> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
