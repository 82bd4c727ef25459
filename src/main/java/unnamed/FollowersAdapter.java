/*
 * List adapter that builds each row as a UserViewHolder2 from the users-list item layout set in
 * ChatUiConfig.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FollowersAdapter extends ItemListAdapter2 {

	public UserViewHolder2 inflateHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).
				inflate(ChatUiConfig.INSTANCE.getUsersListItemLayout(), parent, false);
		return new UserViewHolder2(itemView);
	}

	/**
	 * RecyclerView's factory call delegates to inflateHolder, which subclasses can override.
	 */
	@Override
	public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}
}
