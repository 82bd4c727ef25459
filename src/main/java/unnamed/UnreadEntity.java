/*
 * Room entity marking a message as unread, where each row holds a message_id from messages under
 * its own generated id.
 */
package unnamed;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The key to messages is declared to cascade, so deleting a message is meant to drop its unread
 * rows. Since the primary key is the generated id, nothing here stops two rows naming the same
 * message.
 */
@Entity(tableName = "unread",
        indices = {@Index(value = "message")},
        foreignKeys = @ForeignKey(
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE,
        childColumns = "message",
        parentColumns = "message_id",
        entity = MessageEntity.class
))
public class UnreadEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    // Primitive long, so Room stores it as NOT NULL INTEGER, matching the rebuilt unread table.
    @ColumnInfo(name = "message")
    public long message;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnreadEntity that = (UnreadEntity) o;

        if (id != that.id) return false;
        return message == that.message;
    }

    @Override
    public int hashCode() {
        // Both longs are folded to int by XOR of their halves and then combined with factor 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (message ^ (message >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DbUnread{" +
                "id=" + id +
                ", message=" + message +
                '}';
    }
}
