/*
 * Adapter that creates every row from the user list item layout named by ChatUiConfig, whatever
 * the view type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class UsersListAdapter extends ItemListAdapter2 {

    public UserViewHolder2 inflateViewHolder(ViewGroup container, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself while the container still
        // supplies the layout params.
        return new UserViewHolder2(LayoutInflater.from(container.getContext())
                .inflate(ChatUiConfig.INSTANCE.getUsersListItemLayout(), container, false));
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
