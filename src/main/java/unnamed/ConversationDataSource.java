package unnamed;

import java.util.List;

/**
 * Supplies conversations, which arrive through onFirst of the callback.
 */
public interface ConversationDataSource extends BidirectionalCallbacks {
    void deleteAllMessages();
    void loadConversations(Callback2<List<UnreadConversation>, Object> callback2);
}
