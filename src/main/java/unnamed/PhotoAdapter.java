/*
 * Backs a RecyclerView grid of photos in which a null entry in the list stands for a loading row,
 * rendered by LoadingViewHolder instead of PhotoViewHolder. The list starts with one such null so
 * a spinner shows before any data; appendPhotos and addPhoto strip a trailing null before adding,
 * and removeAll clears everything and puts one back. Each mutator calls the matching notify method
 * so RecyclerView updates only the changed range. Delete clicks on a row go out through
 * OnPhotoDeleteListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used for populating photo gallery in {@link UploadDialogFragment}
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onAttachedToRecyclerView; onCreateViewHolder depends on the adapter having been
     * attached first.
     */
    protected LayoutInflater inflater;
    private final int viewTypeLoading = 0;
    private final int viewTypePhoto = 1;
    protected List<Photo> photos;
    private OnPhotoDeleteListener deleteListener;

    public PhotoAdapter(OnPhotoDeleteListener lis) {
        super();

        photos = new ArrayList<>();
        photos.add(null);
        deleteListener = lis;
    }

    public void appendPhotos(List<Photo> more) {
        removeLoadingItem();
        // Read after removeLoadingItem, so the insert position counts only real photos: with [a,
        // b, null], removal leaves size 2 and the new items are notified from index 2.
        int startIndex = photos.size();

        photos.addAll(more);
        notifyItemRangeInserted(startIndex, more.size());
    }

    public void addPhoto(Photo photo) {
        removeLoadingItem();
        int startIndex = photos.size();

        photos.add(photo);
        notifyItemInserted(startIndex);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (photos.get(position) == null) {
            return viewTypeLoading;
        }

        return viewTypePhoto;
    }

    public int removePhoto(Photo photo) {
        int position = photos.indexOf(photo);

        photos.remove(photo);
        notifyItemRemoved(position);

        return position;
    }

    public void removeLoadingItem() {
        if (photos.size() == 0) {
            return;
        }

        // Only the last slot is checked; after removing it, photos.size() equals the old last
        // index, e.g. 3 items become 2 and index 2 is notified.
        if (photos.get(photos.size() - 1) == null) {
            photos.remove(photos.size() - 1);
            notifyItemRemoved(photos.size());
        }
    }

    public void addLoadingItem() {
        photos.add(null);
        notifyItemInserted(photos.size() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        inflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        if (viewHolder instanceof PhotoViewHolder) {
            final Photo p = photos.get(index);
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

            // Holders are recycled, so a progress overlay shown by an earlier delete click on
            // another photo is hidden before rebinding.
            holder.hideProgress();
            holder.loadAvatar(p.getPhotoUrl());
            holder.setStatus(p.getPhotoLevel());
            holder.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteListener.onDeleteRequested(p);
                    holder.showProgress();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;

        if(viewType == viewTypeLoading) {
            final View v = inflater.inflate(R.layout.loading_item, parent,false);
            result = new LoadingViewHolder(v);
        } else {
            final View nv = inflater.inflate(R.layout.list_item, parent,false);
            result = new PhotoViewHolder(nv);
        }

        return result;
    }

    public void removeAll() {
        int count = photos.size();

        photos.clear();
        notifyItemRangeRemoved(0, count);
        addLoadingItem();
    }

    public interface OnPhotoDeleteListener {
        void onDeleteRequested(Photo p);
    }
}
