package unnamed;

/**
 * Receives conversation items and the request to clear the notifications.
 */
public interface ConversationView {
    void updateConversation(NotificationItem item, boolean notification);

    void addConversation(NotificationItem item, boolean notification);

    void clearNotifications();
}
