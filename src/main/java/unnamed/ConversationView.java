package unnamed;

/**
 * Receives conversation items and the offline state.
 */
public interface ConversationView {
    void updateConversation(NotificationItem item, boolean notification);

    void addConversation(NotificationItem item, boolean notification);

    void showOfflineState();
}
