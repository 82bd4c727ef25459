/*
 * Builds the blocked-list rows. Each view holder the RecyclerView asks for is a UserViewHolder2
 * over the item layout that ChatUiConfig names for the black list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BlackListAdapter extends ItemListAdapter2 {
  public UserViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
    return new UserViewHolder2(LayoutInflater
      .from(parent.getContext())
      .inflate(ChatUiConfig.INSTANCE.getBlackListItemLayout(), parent, false));
  }

  @Override public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

}
