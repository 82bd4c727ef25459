/*
 * Row-level calls the followers presenter makes on its list view.
 */
package unnamed;

import java.util.List;

public interface FollowersRowsView {

    /**
     * position is the index in name order at which follower is inserted.
     */
    void insertFollower(int position, User follower);

    void onFriendsCleared();

    void clearRows();

    void showFollowers(List<User> followers);

    void removeFollowerAt(int position);

}
