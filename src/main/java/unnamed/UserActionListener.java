/*
 * Callbacks for a user row's actions and for the row becoming visible or hidden.
 */
package unnamed;

public interface UserActionListener {

    void onProfileClicked();

    void onBlockClicked();

    void onUnblockClicked();

    void onRemoveFriendClicked();

    void onAbuseClicked();

    void onChatClicked();

    void onVisibilityChanged(boolean visible);
}
