package unnamed;

import java.util.List;

/**
 * Receives list changes by position. Indexes match the presenter's list at the time of the change.
 */
public interface ConversationListView2 {
    void onConversationRemoved(int i);

    void onListCleared();

    void onConversationAdded(UnreadConversation conversation);

    void onListReplaced(List<UnreadConversation> conversations);
}
