/*
 * Display contract for the follower list: a loading state, the list itself, and a count.
 */
package unnamed;

import java.util.List;

public interface FollowersView {
    void showLoading();

    void showFollowers(List<User> followers);

    void showCount(int count);
}
