package unnamed;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The key to interlocutors is declared to cascade on delete and update. The index on interlocutor
 * backs it and the friends subqueries in ChatDao.
 */
@Entity(tableName = "friends",
        indices = {@Index(value = "interlocutor")},
        foreignKeys = @ForeignKey(
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE,
        childColumns = "interlocutor",
        parentColumns = "interlocutor_id",
        entity = InterlocutorEntity.class
))
public class FriendEntity {

    // An id of 0 counts as unset, so Room assigns a new id on insert.
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "interlocutor")
    public String interlocutor;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FriendEntity that = (FriendEntity) o;

        if (id != that.id) return false;
        return interlocutor != null ? interlocutor.equals(that.interlocutor) : that.interlocutor == null;
    }

    @Override
    public int hashCode() {
        // The long id is folded into an int by XOR of its halves, then interlocutor is mixed in
        // with factor 31, with null counted as 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (interlocutor != null ? interlocutor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DbFriend{" +
                "id=" + id +
                ", interlocutor='" + interlocutor + '\'' +
                '}';
    }
}
