/*
 * A Conversation that also records how many of its messages are unread. The Message constructor
 * copies conversation, id, time, text and sender through the message's getters, so a null
 * conversation is replaced by the sender at copy time. withUnreadMessagesCount sets the count on
 * this same object and returns it for chaining rather than making a copy. equals and hashCode add
 * the count to the inherited comparison.
 */
package unnamed;

public class UnreadConversation extends Conversation {

    private int unreadMessagesCount;

    public UnreadConversation() {
    }

    public UnreadConversation(final Message message) {
        conversation = message.getConversation();
        imId = message.getImId();
        imTime = message.getImTime();
        imText = message.getImText();
        sender = message.getSender();
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Both the inherited fields and the count must match, so two objects that differ only in
        // unread count are unequal.
        if (!super.equals(o)) return false;

        final UnreadConversation that = (UnreadConversation) o;

        return unreadMessagesCount == that.unreadMessagesCount;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + unreadMessagesCount;
        return result;
    }

    public UnreadConversation withUnreadMessagesCount(final int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
        return this;
    }

    @Override
    public String toString() {
        return "UnreadConversation{" +
                "unreadMessagesCount=" + unreadMessagesCount +
                ", conversation=" + conversation +
                ", imId=" + getImId() +
                ", imTime=" + getImTime() +
                ", imText='" + getImText() + '\'' +
                ", senderId='" + getSenderId() + '\'' +
                ", sender=" + getSender() +
                '}';
    }
}
