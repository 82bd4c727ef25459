package unnamed;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Binds each holder to the controller at its position and shows attached holders only while
 * setAllVisible(true) is in effect.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter implements ProfileAdapterCallback {
    private VectorDrawableCompat emptyDrawable;
    private ProfileRouter router;
    private boolean visible;
    private List<ConversationController> items = new ArrayList<>();
    /**
     * Attached holders not shown because the list is hidden. Each leaves the set when shown or when detached.
     */
    private HashSet<UserViewHolder> pendingVisibleHolders = new HashSet<>();
    /**
     * Attached holders currently shown. Each leaves the set when hidden or when detached.
     */
    private HashSet<UserViewHolder> shownHolders = new HashSet<>();

    public void addItem(int index, ConversationController controller) {
        items.add(index, controller);
        notifyItemInserted(index);
    }

    public void setRouter(ProfileRouter router) {
        this.router = router;
    }

    /**
     * The placeholder is null until onAttachedToRecyclerView has run.
     */
    public void bindItem(UserViewHolder holder, int position) {
        holder.setPlaceholder(emptyDrawable);
        holder.setItemCallback(this);
        items.get(position).attachView(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * After removals the adapter position can be -1 or past the end. Then the holder is only
     * unbound, with no controller to detach from.
     */
    public void onHolderRecycled(UserViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < items.size()) {
            items.get(adapterPosition).detachView(holder);
        }
        else {
            holder.bindPresenter(null);
        }
        super.onViewRecycled(holder);
    }

    public boolean onHolderFailedToRecycle(UserViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < items.size()) {
            items.get(adapterPosition).detachView(holder);
        }
        else {
            holder.bindPresenter(null);
        }
        // True makes RecyclerView recycle the holder anyway, once it has been unbound here.
        return true;
    }

    public void onHolderAttached(UserViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int adapterPosition = holder.getAdapterPosition();
        // Only a holder its controller still owns is shown. One rebound to another item is
        // skipped.
        if (adapterPosition >= 0 && adapterPosition < items.size() && items.get(adapterPosition).isAttachedTo(holder)) {
            if (visible) {
                holder.setVisible(true);
                shownHolders.add(holder);
            }
            else {
                pendingVisibleHolders.add(holder);
            }
        }
    }

    public void onHolderDetached(UserViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        int adapterPosition = holder.getAdapterPosition();
        // Removed before the position check, so a holder with no valid position cannot stay
        // pending.
        pendingVisibleHolders.remove(holder);
        shownHolders.remove(holder);
        if (adapterPosition >= 0 && adapterPosition < items.size() && items.get(adapterPosition).isAttachedTo(holder)) {
            holder.setVisible(false);
        }
    }

    public void setItems(List<ConversationController> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created once and kept across later reattachments.
        if (emptyDrawable == null) {
            emptyDrawable = VectorDrawableCompat.create(recyclerView.getContext().getResources(), ChatUiConfig.INSTANCE.getNoPhotoIcon(), null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UserViewHolder) holder, position);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return onHolderFailedToRecycle((UserViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((UserViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((UserViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((UserViewHolder) holder);
    }

    public void remove(int i) {
        items.remove(i);
        notifyItemRemoved(i);
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void routeToAbuse(String linkId) {
        router.routeToAbuse(linkId);
    }

    @Override
    public void routeToChat(String linkId) {
        router.routeToChat(linkId);
    }

    @Override
    public void routeToProfile(String linkId) {
        router.routeToProfile(linkId);
    }

    @Override
    public void update(int position) {
        // Positions outside the current list are ignored instead of being passed to
        // notifyItemChanged.
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    public void setAllVisible(boolean visible) {
        // Shows the holders that were attached while the list was not visible, or hides the shown ones.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                final Iterator<UserViewHolder> iterator = pendingVisibleHolders.iterator();
                while (iterator.hasNext()) {
                    UserViewHolder shown = iterator.next();
                    shown.setVisible(true);
                    shownHolders.add(shown);
                    iterator.remove();
                }
            }
            else {
                final Iterator<UserViewHolder> iterator = shownHolders.iterator();
                while (iterator.hasNext()) {
                    UserViewHolder hidden = iterator.next();
                    hidden.setVisible(false);
                    pendingVisibleHolders.add(hidden);
                    iterator.remove();
                }
            }
        }
    }
}
