/*
 * RecyclerView adapter that binds a list of UserListItem to ProfileViewHolder, letting each item
 * attach itself to and detach itself from the holder that shows it. Holder visibility is gated by
 * a flag: a holder that reaches the window while the flag is off waits in a queue, and
 * setVisibilityEnabled(true) shows every waiting holder at once. Navigation requests from holders
 * arrive through the ProfileAdapterCallback methods and go to the router, so setRouter must be
 * called before a holder routes. onCreateViewHolder is not overridden here, so a concrete subclass
 * must supply it.
 */
package unnamed;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class ItemListAdapter2 extends RecyclerView.Adapter<ProfileViewHolder> implements ProfileAdapterCallback {
    /**
     * Holders attached to the window while visibility was off; emptied when visibility turns on
     * and shrunk whenever a holder detaches.
     */
    private HashSet<ProfileViewHolder> pendingVisibility = new HashSet<>();
    private boolean visible;
    /**
     * Shared by every holder; built once in onAttachedToRecyclerView and reused on later
     * attachments.
     */
    private VectorDrawableCompat placeholderDrawable;
    private List<UserListItem> items = new ArrayList<>();
    private ProfileRouter2 router;

    public void setItems(List<UserListItem> items) {
        // Appends to the current list rather than replacing it; replaceItems clears first. Two
        // calls with 3 items each leave 6 items.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setRouter(ProfileRouter2 router) {
        this.router = router;
    }


    public void bindHolder(ProfileViewHolder profileViewHolder, int position){
        profileViewHolder.setPlaceholder(placeholderDrawable);
        profileViewHolder.setCallback(this);
        items.get(position).attachView(profileViewHolder);
    }

    public void insertItem(int position, UserListItem item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void recycleHolder(ProfileViewHolder profileViewHolder) {
        final ProfileViewHolder h = profileViewHolder;
        int pos = h.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder no longer maps to an item, so only
        // in-range positions reach an item's detachView; otherwise the holder just drops its
        // listener.
        if (pos >= 0 && pos < items.size()) {
            items.get(pos).detachView(h);
        } else {
            h.setListener(null);
        }
        super.onViewRecycled(profileViewHolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean releaseHolder(ProfileViewHolder h) {
        ProfileViewHolder holder = h;
        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < items.size()) {
            items.get(pos).detachView(holder);
        } else {
            holder.setListener(null);
        }
        // Returning true tells RecyclerView to recycle the holder anyway, after it has been
        // detached from its item.
        return true;
    }


    public void attachHolder(ProfileViewHolder profileViewHolder) {
        ProfileViewHolder holder = profileViewHolder;
        super.onViewAttachedToWindow(holder);
        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < items.size()) {
            final UserListItem item = items.get(pos);
            // Only the item still bound to this holder may change its visibility; a holder reused
            // for another item is left alone.
            if (item.isAttachedTo(holder)) {
                if (visible) {
                    holder.setVisible(true);
                } else {
                    pendingVisibility.add(holder);
                }
            }
        }
    }



    public void detachHolder(ProfileViewHolder profileViewHolder) {
        ProfileViewHolder holder = profileViewHolder;
        super.onViewDetachedFromWindow(holder);
        int pos = holder.getAdapterPosition();
        // Removed before the position check so a holder without a valid position still leaves the
        // waiting queue.
        pendingVisibility.remove(holder);
        if (pos >= 0 && pos < items.size()) {
            final UserListItem item = items.get(pos);
            if (item.isAttachedTo(holder)) {
                holder.setVisible(false);
            }
        }
    }

    public void replaceItems(List<UserListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (placeholderDrawable == null) {
            placeholderDrawable = VectorDrawableCompat.create(recyclerView.getContext().getResources(), ChatUiConfig.INSTANCE.getNoPhotoIcon(), null);
        }
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public boolean onFailedToRecycleView(ProfileViewHolder holder) {
        return releaseHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(ProfileViewHolder holder) {
        attachHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ProfileViewHolder holder) {
        detachHolder(holder);
    }


    @Override
    public void onViewRecycled(ProfileViewHolder holder) {
        recycleHolder(holder);
    }


    public void remove(int position) {

        // List.remove throws IndexOutOfBoundsException for a position outside 0..size-1; no range
        // check is made here.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void routeToAbuse(String userId) {
        router.routeToAbuse(userId);
    }

    @Override
    public void routeToChat(String userId) {
        router.routeToChat(userId);
    }

    @Override
    public void routeToProfile(String userId) {
        router.routeToProfile(userId);
    }

    @Override
    public void update(int position) {
        // Out-of-range positions, e.g. 5 in a 5-item list, are ignored instead of reaching
        // notifyItemChanged.
        if (positionExists(position)) {
            notifyItemChanged(position);
        }
    }

    private boolean positionExists(int position) {
        return position >= 0 && position < items.size();
    }

    /**
     * Turns visibility on or off; when turned on, every holder that waited for it is made visible.
     **/
    public void setVisibilityEnabled(boolean visible) {
        // Nothing happens when the flag already has the requested value; turning it off does not
        // hide holders already shown.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                Iterator<ProfileViewHolder> itr = pendingVisibility.iterator();
                ProfileViewHolder holder;
                while (itr.hasNext()) {
                    holder = itr.next();
                    holder.setVisible(true);
                    itr.remove();
                }
            }
        }
    }
}
