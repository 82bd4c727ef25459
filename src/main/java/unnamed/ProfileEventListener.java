/*
 * Events feeding a profile presenter: which user to show, navigation requests, friend and block
 * changes, and presence updates.
 */
package unnamed;

public interface ProfileEventListener {

    void setUser(User user);

    void onDone();

    void onChat();

    void onProfile();

    void onAbuse();

    void onFriendMarked();

    void onFriendUnmarked();

    void onBlockMarked();

    void onBlockUnmarked();

    void onStatusChanged(UsersListPresence presence);

}
