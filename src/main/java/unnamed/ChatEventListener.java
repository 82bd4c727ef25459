package unnamed;

/**
 * Actions raised from a conversation row (UserViewHolder).
 */
public interface ChatEventListener {

    void onProfileClicked();

    void onBlockClicked();

    void onUnblockClicked();

    void onRemoveFriendClicked();

    void onChatClicked();

    void onDeleteMessagesClicked();

    void onAbuseClicked();

    void setSubscribed(boolean subscribed);
}
