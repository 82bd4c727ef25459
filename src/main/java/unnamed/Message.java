/*
 * Represents one instant message parsed by Gson and handled as an immutable-style value: each
 * with* method clones the message through the copy constructor and changes one field on the clone,
 * leaving the original as it was. Two derived accessors fill gaps in the JSON: getConversation
 * falls back to the sender, and getSenderId prefers the sender object's id over the raw sender_id.
 * equals and hashCode compare through those accessors, so messages that differ only in how the
 * peer was supplied can still be equal.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {
    @Expose @SerializedName("conversation_id") protected User conversation;
    @Expose @SerializedName("im_id") protected long imId;
    /**
     * Gson fills this from im_time, or from timestamp when the JSON uses that key instead.
     */
    @Expose @SerializedName(value = "im_time", alternate = "timestamp") protected long imTime;
    @Expose @SerializedName("im_text") protected String imText;
    @Expose @SerializedName("sender_id") private String senderId;
    @Expose @SerializedName("sender") protected User sender;

    public Message() {
    }

    public Message(final long imId) {
        this.imId = imId;
    }

    /**
     * The copy is shallow: the copy and the source share the same User objects rather than
     * duplicates.
     */
    public Message(final Message message) {
        conversation = message.conversation;
        imId = message.imId;
        imTime = message.imTime;
        imText = message.imText;
        senderId = message.senderId;
        sender = message.sender;
    }

    /**
     * Example: a message with conversation null and sender U reports U as its conversation; once
     * conversation is set, the sender no longer affects this result.
     */
    public User getConversation() {
        return conversation == null ? sender : conversation;
    }

    public long getImId() {
        return imId;
    }

    public long getImTime() {
        return imTime;
    }

    public String getImText() {
        return imText;
    }

    public String getSenderId() {
        // When sender is set, its user id wins even over a different sender_id value; the senderId
        // field is read only when sender is null.
        return sender == null ? senderId : sender.getUserId();
    }

    public User getSender() {
        return sender;
    }

    public Message withImId(final long imId) {
        final Message copy = new Message(this);
        copy.imId = imId;
        return copy;
    }

    public Message withImTime(final long imTime) {
        final Message copy = new Message(this);
        copy.imTime = imTime;
        return copy;
    }

    public Message withConversation(final User conversation) {
        final Message copy = new Message(this);
        copy.conversation = conversation;
        return copy;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Message message1 = (Message) o;

        if (imId != message1.imId) return false;
        if (imTime != message1.imTime) return false;
        // This goes through the getters, so a message with conversation null and sender U equals
        // one with conversation U and sender U, provided the other fields match.
        if (getConversation() != null ? !getConversation().equals(message1.getConversation()) : message1.getConversation() != null)
            return false;
        if (imText != null ? !imText.equals(message1.imText) : message1.imText != null) return false;
        if (getSenderId() != null ? !getSenderId().equals(message1.getSenderId()) : message1.getSenderId() != null)
            return false;
        return sender != null ? sender.equals(message1.sender) : message1.sender == null;
    }

    public Message withSender(final User sender) {
        final Message copy = new Message(this);
        copy.sender = sender;
        return copy;
    }

    @Override
    public int hashCode() {
        int result = getConversation() != null ? getConversation().hashCode() : 0;
        // (int)(x ^ (x >>> 32)) folds the high and low halves of the long, giving the same value
        // as Long.hashCode.
        result = 31 * result + (int) (imId ^ (imId >>> 32));
        result = 31 * result + (int) (imTime ^ (imTime >>> 32));
        result = 31 * result + (imText != null ? imText.hashCode() : 0);
        result = 31 * result + (getSenderId() != null ? getSenderId().hashCode() : 0);
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        return result;
    }

    public Message withImText(final String imText) {
        final Message copy = new Message(this);
        copy.imText = imText;
        return copy;
    }

    @Override
    public String toString() {
        return "Message{" +
                "conversation=" + conversation +
                ", imId=" + imId +
                ", imTime=" + imTime +
                ", imText='" + imText + '\'' +
                ", senderId='" + senderId + '\'' +
                ", sender=" + sender +
                '}';
    }

}
