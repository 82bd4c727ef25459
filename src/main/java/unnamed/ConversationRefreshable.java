package unnamed;

/**
 * Requests the list owner can receive: reload, or delete all messages.
 */
public interface ConversationRefreshable {
    void deleteAllMessages();
    void refresh();
}
