/*
 * Callbacks through which conversation data, a first-notification index and the background flag
 * reach a conversation list.
 */
package unnamed;

import java.util.List;

public interface ConversationListView {
    void updateConversation(Conversation conversation, boolean sendNotification);

    void showConversations(List<Conversation> cachedConversations, int firstNotificationMessageIndex);

    void setInBackground(boolean inBackground);
}
