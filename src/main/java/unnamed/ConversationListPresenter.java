package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the conversations list and updates it on contact changes.
 */
class ConversationListPresenter implements ContactListener, ConversationRefreshable {
    private ConversationListView2 listView;
    private ConversationDataSource dataSource;
    private ArrayList<UnreadConversation> conversations = new ArrayList<>();

    /**
     * Registers this presenter for contact changes.
     */
    ConversationListPresenter() {
        ContactManager.INSTANCE.addContactListener(this);
    }

    public void setDataSource(ConversationDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListView(ConversationListView2 listView) {
        this.listView = listView;
    }

    @Override
    public void onLinkAdded(Message message) {
        boolean addConversation = true;
        // A message from a user already listed adds nothing. Only a new user's conversation is
        // added, with one unread message.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getUser().equals(message.getConversation())) {
                addConversation = false;
            }
        }
        if (addConversation) {
            // New conversations go first, at index 0 in both the list and the view.
            conversations.add(0, new UnreadConversation(message).withUnreadMessagesCount(1));
            listView.onConversationAdded(conversations.get(0));
        }
    }

    @Override
    public void onLinksChanged(List<User> links) {
        // Any change to the links drops the cached list. The next refresh reloads it because the
        // list is then empty.
        conversations.clear();
        listView.onListCleared();
    }

    @Override
    public void deleteAllMessages() {
        dataSource.deleteAllMessages();
    }

    public void destroy() {
        ContactManager.INSTANCE.removeContactListener(this);
        dataSource = null;
        listView = null;
    }

    @Override
    public void onLinkUserRemoved(User user) {
        // i steps back after each removal so the element shifted into i is checked too. The view
        // gets each index as it stood when removed.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getUser().equals(user)) {
                conversations.remove(i);
                listView.onConversationRemoved(i);
                i--;
            }
        }
    }

    @Override
    public void refresh() {
        // Loads only while the list is empty. A non-empty list is kept as it is.
        if (conversations.isEmpty()) {
            dataSource.loadConversations(new BidirectionalCallbacks.Callback2<List<UnreadConversation>, Object>() {
                void applyConversations(List<UnreadConversation> conversationList) {
                    conversations.clear();
                    conversations.addAll(conversationList);
                    listView.onListReplaced(conversations);
                }

                @Override
                public void onFirst(List<UnreadConversation> arg1) {
                    applyConversations((List<UnreadConversation>) arg1);
                }

                @Override
                public void onSecond(Object arg2) {
                }
            });
        }
    }
}
