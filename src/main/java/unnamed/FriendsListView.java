/*
 * Calls the friends list presenter makes on its view. convert delivers the full row list.
 */
package unnamed;

import java.util.List;

public interface FriendsListView extends Converter<List<UserListItem>, Object> {
    void showMessage(String msg);

    void addFriend(int adapterIndex, UserListItem item);

    void onAllFriendsDeleted();

    void removeItem(int adapterIndex);
}
