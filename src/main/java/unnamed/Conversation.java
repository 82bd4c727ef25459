package unnamed;

/**
 * A message that stands for the whole conversation with one user: that user and the last text.
 */
public abstract class Conversation extends Message {

    public User getUser() {
        return getConversation();
    }

    public String getLastMessage() {
        return getImText();
    }

    public abstract int getUnreadMessagesCount();

    public abstract Conversation withUnreadMessagesCount(int unreadMessagesCount);
}
