/*
 * Room entity for a chat message keyed by message_id. Each row names a conversation and an
 * interlocutor, and both are ids in interlocutors. Unread rows refer to it by message_id.
 */
package unnamed;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;

/**
 * Both foreign keys point at interlocutors.interlocutor_id and are declared to cascade. Removing
 * an interlocutor is therefore meant to delete messages in its conversation as well as messages
 * carrying its id. The two indices back these keys and the ChatDao lookups by conversation and
 * interlocutor.
 */
@Entity(tableName = "messages",
        indices = {@Index(value = "conversation"), @Index(value = "interlocutor")},
        primaryKeys = "message_id",
        foreignKeys = {
        @ForeignKey(
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE,
                childColumns = "conversation",
                parentColumns = "interlocutor_id",
                entity = InterlocutorEntity.class
        ),
        @ForeignKey(
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE,
                childColumns = "interlocutor",
                parentColumns = "interlocutor_id",
                entity = InterlocutorEntity.class
    ) })
public class MessageEntity {

    // The primary key has no autoGenerate, so ids come from the caller, and insertMessages
    // replaces a row that has the same id.
    @ColumnInfo(name = "message_id")
    public long messageId;

    @ColumnInfo(name = "conversation")
    public String conversation;

    // Primary sort key in getConversationMessages, with message_id breaking ties.
    @ColumnInfo(name = "time")
    public long time;

    @ColumnInfo(name = "text")
    public String text;

    @ColumnInfo(name = "interlocutor")
    public String interlocutor;

    // Equality compares all five columns, treating two nulls as equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageEntity that = (MessageEntity) o;

        if (messageId != that.messageId) return false;
        if (time != that.time) return false;
        if (conversation != null ? !conversation.equals(that.conversation) : that.conversation != null)
            return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return interlocutor != null ? interlocutor.equals(that.interlocutor) : that.interlocutor == null;
    }

    @Override
    public int hashCode() {
        // Both long fields are folded to int by XOR of their high and low halves before the
        // factor-31 mixing.
        int result = (int) (messageId ^ (messageId >>> 32));
        result = 31 * result + (conversation != null ? conversation.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (interlocutor != null ? interlocutor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels time and text as messageTime and messageText.
        return "DbMessage{" +
                "messageId=" + messageId +
                ", conversation='" + conversation + '\'' +
                ", messageTime=" + time +
                ", messageText='" + text + '\'' +
                ", interlocutor='" + interlocutor + '\'' +
                '}';
    }
}
