package unnamed;

/**
 * Requests the list owner can receive: reload, or reset when empty.
 */
public interface ConversationRefreshable {
    void onEmpty();
    void refresh();
}
