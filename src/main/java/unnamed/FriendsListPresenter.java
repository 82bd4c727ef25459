/*
 * Holds the rows shown by a FriendsListView as UserListItem objects built from User, and mirrors
 * each change to the view when one is set. Each row taken out of the list is released: on removal,
 * clear, full replacement and destroy. Indexes are list positions passed unchanged to the view, so
 * the list and the adapter must stay in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FriendsListPresenter implements FollowersRowsView {
    private ArrayList<UserListItem> friends = new ArrayList<>();
    private FriendsListView view;

    private List<UserListItem> convertToFriends(List<User> followers) {
        ArrayList<UserListItem> list = new ArrayList<>();
        for (User user : followers) {
            list.add(UserListItem.forUser(user));
        }
        return list;
    }

    public void setView(FriendsListView view) {
        this.view = view;
    }

    @Override
    public void insertFollower(int adapterIndex, User follower) {
        UserListItem item = UserListItem.forUser(follower);
        friends.add(adapterIndex, item);
        if (view != null) {
            view.addFriend(adapterIndex, item);
        }
    }

    @Override
    public void removeFollowerAt(int adapterIndex) {
        // Removing the last row reports onAllFriendsDeleted instead of removeItem.
        friends.remove(adapterIndex).release();
        if (view != null) {
            if (friends.size() == 0) {
                view.onAllFriendsDeleted();
            } else {
                view.removeItem(adapterIndex);
            }
        }
    }

    public void notifyViewOfFriends() {
        if (view != null) {
            // Passes the held list object itself.
            view.convert(friends);
        }
    }

    @Override
    public void onFriendsCleared() {
        if (view != null) {
            view.showMessage(UiText.DONE.getValue());
        }
    }

    @Override
    public void clearRows() {
        while (!friends.isEmpty()) {
            UserListItem item = friends.remove(0);
            item.release();
        }
        if (view != null) {
            view.onAllFriendsDeleted();
        }
    }

    public void destroy() {
        view = null;
        while (!friends.isEmpty()) {
            friends.remove(0).release();
        }
        // After this, friends is null, so no other method may run.
        friends = null;
    }

    @Override
    public void showFollowers(List<User> followers) {
        // Old rows are released before the new ones are added.
        while (!friends.isEmpty()) {
            friends.remove(0).release();
        }
        friends.addAll(convertToFriends(followers));
        if (view != null) {
            view.convert(friends);
        }
    }
}
