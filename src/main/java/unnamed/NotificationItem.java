package unnamed;

/**
 * What a notification shows of a conversation: who wrote, the last text, and whose chat it opens.
 */
public class NotificationItem {
    private final Conversation conversation;

    public NotificationItem(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getMessageText() {
        return conversation.getImText();
    }

    public String getUserName2() {
        return conversation.getSender().getUserName();
    }

    public String getConversationUserId() {
        return conversation.getConversation().getUserId();
    }

    /** The chat that the notification opens, as the chat screen reads it: "userId,socketUri". */
    public String getChatKey() {
        return getConversationUserId() + "," + conversation.getConversation().getSocketServerUri();
    }
}
