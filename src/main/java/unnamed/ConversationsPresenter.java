/*
 * Keeps NotificationItem copies of conversations, forwards them to a ConversationView and, while
 * in the background, speaks new messages through the notifier. showConversations replaces the
 * whole held list. updateConversation swaps in an item with the same conversation user id, or asks
 * the view to add it when none matches. notifyViewOfConversations replays the held list. In the
 * foreground each of these only asks the view to clear notifications. setNotifier must run before
 * any spoken path, and after destroy the list is null, so the list methods must not run again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConversationsPresenter implements ConversationListView {
    private List<NotificationItem> conversations;
    private PhotoRequests notifier;
    private ConversationView view;
    private boolean inBackground;

    public ConversationsPresenter() {
        this.conversations = new ArrayList<>();
    }

    /**
     * Builds "<user name> <sent-you text>. <body>". A body ending in .jpg in any case is replaced
     * by the shared-photo text, and links are stripped from what remains. For example, "cat.JPG"
     * is spoken as the shared-photo text. The pattern needs at least one character before the dot.
     */
    private void speakNotification(NotificationItem item) {
        String message = item.getMessageText();
        if (message.matches("^.+\\.(([jJ][pP][gG]))$")) {
            message = UiText.SHARED_PHOTO.getValue();
        }

        String plain = message;
        if (MessageLinkHelper.containsLink(message)) {
            plain = MessageLinkHelper.stripLinks(message);
        }

        String text = item.getUserName2() + " " + UiText.SENT_YOU_MESSAGE.getValue() + ". " + plain;
        notifier.speakNow(text, item.getConversationUserId(), new EmptyUploadListener());
    }

    @Override
    public void updateConversation(Conversation conversation, boolean notification) {
        boolean found = false;
        final NotificationItem newItem = new NotificationItem(conversation);

        // Only the first item with a matching user id is replaced. An unmatched conversation is
        // never put into the held list; it only reaches the view through addConversation.
        for (int i = 0; i < conversations.size(); i++) {
            final NotificationItem item = conversations.get(i);
            if (newItem.getConversationUserId().equals(item.getConversationUserId())) {
                conversations.set(i, newItem);
                found = true;
                break;
            }
        }

        if (view != null) {
            // In the foreground, the notifications are only cleared, with no new one.
            if (!inBackground) {
                view.clearNotifications();
            } else {
                if (notification) {
                    speakNotification(newItem);
                }

                if (found) {
                    view.updateConversation(newItem, notification);
                } else {
                    view.addConversation(newItem, notification);
                }
            }
        }
    }

    /**
     * Passing null drops the held items, so a later view only sees what arrives after it is set.
     */
    public void setView(ConversationView view) {
        this.view = view;
        if (view == null) {
            conversations.clear();
        }
    }

    @Override
    public void showConversations(List<Conversation> cached, int unreadPosition) {
        List<NotificationItem> list = new ArrayList<>();

        for (Conversation item : cached) {
            list.add(new NotificationItem(item));
        }

        conversations = list;
        if (view != null) {
            // An empty list falls through to the else branch even in the foreground.
            if (!inBackground && !list.isEmpty()) {
                view.clearNotifications();
            } else {
                if (unreadPosition >= 0) {
                    speakNotification(list.get(unreadPosition));
                }

                int count = list.size();

                for (int i = 0; i < count; ++i) {
                    view.addConversation(list.get(i), unreadPosition >= 0 || i > 0);
                }
            }
        }
    }

    public void setNotifier(PhotoRequests managerTTS) {
        notifier = managerTTS;
    }

    /**
     * Replays the held items without speaking them, flagging every item except the first.
     */
    public void notifyViewOfConversations() {
        if (view != null) {
            // An empty list skips clearNotifications and adds nothing.
            if (!inBackground && !conversations.isEmpty()) {
                view.clearNotifications();
            } else {
                int count = conversations.size();
                for (int i = 0; i < count; ++i) {
                    view.addConversation(conversations.get(i), i > 0);
                }
            }
        }
    }

    /**
     * Leaves conversations null, so nothing that reads the list may run after this.
     */
    public void destroy() {
        view = null;
        conversations.clear();
        conversations = null;
    }

    @Override
    public void setInBackground(boolean background) {
        inBackground = background;
    }
}
