/*
 * Adapter whose view holders are all inflated from the configured friends list item layout,
 * whatever the view type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FriendsListAdapter extends ItemListAdapter2 {

    public UserViewHolder2 createFriendViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself. The parent is still
        // passed so the row's layout params are created for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(ChatUiConfig.INSTANCE.getFriendsListItemLayout(), parent, false);
        return new UserViewHolder2(view);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFriendViewHolder(parent, viewType);
    }
}
