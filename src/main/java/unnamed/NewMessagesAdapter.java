package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Uses the same item layout that NewMessagesDialog measures for positionList, so changing one
 * affects both.
 */
public class NewMessagesAdapter extends ItemListAdapter {

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater from = LayoutInflater.from(context);
        int itemLayoutId = ChatUiConfig.INSTANCE.getNewMessagesListItemLayout();
        // attachToRoot is false because RecyclerView attaches holder views itself.
        View itemView = from.inflate(itemLayoutId, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
