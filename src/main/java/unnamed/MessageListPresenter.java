package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the conversation items newest first and mirrors every change to the view. Items removed by
 * clear, replace or destroy are released.
 */
public class MessageListPresenter implements ConversationListView2 {

    private NewMessagesView view;

    private ArrayList<ConversationController> messages
            = new ArrayList<>();

    private List<ConversationController> toItems(List<UnreadConversation> messages) {
        List<ConversationController> items = new ArrayList<>();

        for (UnreadConversation next : messages) {
            ConversationController item = ConversationController.create(next);
            items.add(item);
        }

        return items;
    }

    /**
     * position must be a valid index. Removing the last item sends onCleared instead of
     * removeItem.
     */
    @Override
    public void onConversationRemoved(int position) {
        messages.remove(position);

        if (view != null) {
            view.setDeleteEnabled(!messages.isEmpty());
            view.setEmptyVisible(messages.isEmpty());
            view.setListVisible(!messages.isEmpty());

            if (messages.size() == 0) {
                view.onCleared();
            } else {
                view.removeItem(position);
            }
        }
    }

    public void attachView(NewMessagesView view) {
        this.view = view;
    }

    /**
     * The view receives this list itself, not a copy.
     */
    public void publishAll() {
        if (view != null) {
            view.convert(messages);
            view.setDeleteEnabled(!messages.isEmpty());
            view.setEmptyVisible(messages.isEmpty());
            view.setListVisible(!messages.isEmpty());
        }
    }

    @Override
    public void onListCleared() {
        while (!messages.isEmpty()) {
            ConversationController item = messages.remove(0);
            item.release();
        }

        if (view != null) {
            view.setDeleteEnabled(!messages.isEmpty());
            view.setEmptyVisible(messages.isEmpty());
            view.setListVisible(!messages.isEmpty());
            view.onCleared();
        }
    }

    /**
     * After this, messages is null, so no other method may be called on this presenter.
     */
    public void destroy() {
        while (!messages.isEmpty()) {
            ConversationController item = messages.remove(0);
            item.release();
        }

        messages = null;

        view = null;
    }

    /**
     * The newest item goes to index 0, and the view is told to insert at the same index.
     */
    @Override
    public void onConversationAdded(UnreadConversation item) {
        messages.add(0, ConversationController.create(item));

        if (view != null) {
            view.setDeleteEnabled(!messages.isEmpty());
            view.setEmptyVisible(messages.isEmpty());
            view.setListVisible(!messages.isEmpty());
            view.onItemInserted(messages.get(0));
        }
    }

    /**
     * Old items are released before the new ones are built. A null collection throws in toItems.
     */
    @Override
    public void onListReplaced(List<UnreadConversation> collection) {
        while (!messages.isEmpty()) {
            ConversationController item = messages.remove(0);
            item.release();
        }

        messages.addAll(toItems(collection));

        if (view != null) {
            view.convert(messages);
            view.setDeleteEnabled(!messages.isEmpty());
            view.setEmptyVisible(messages.isEmpty());
            view.setListVisible(!messages.isEmpty());
        }
    }

}
