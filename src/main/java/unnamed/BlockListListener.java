package unnamed;

import java.util.List;

/**
 * Friend list events of ContactManager.
 */
public interface BlockListListener {
    void onFriendAdded(User user);

    void onFriendRemoved(User user);

    void onFriendsRemoved(List<User> users);
}
