package unnamed;

import java.util.List;

public class ConversationRepository implements ConversationDataSource {
    @Override
    public void deleteAllMessages() {
        // Resets all state held by ContactManager.
        ContactManager.INSTANCE.resetAll();
    }

    public void destroy() {
        // Nothing to release
    }

    @Override
    public void loadConversations(Callback2<List<UnreadConversation>, Object> callback2) {
        // Delivers the result on the caller's thread before returning.
        callback2.onFirst(ContactManager.INSTANCE.getContactSummaries());
    }
}
