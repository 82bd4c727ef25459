package unnamed;

/**
 * Commands from the list UI: clear all friends, or refresh followers.
 */
public interface FollowersRefreshable {
    void clearFriends();
    void refresh();
}
