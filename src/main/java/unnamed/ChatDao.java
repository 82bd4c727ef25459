/*
 * Room data-access interface for the chat tables, whose implementation Room generates from the
 * annotations. Interlocutors are the parent rows: messages, friends and black_list refer to them,
 * and unread refers to messages, so parent rows are written before the rows that point at them.
 * Vararg methods bind each argument as one element of their IN list.
 */
package unnamed;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ChatDao {

    /**
     * Uses the default ABORT strategy, so an interlocutor_id that is already stored makes the
     * insert fail. findExistingIds can split known ids off for updateInterlocutors.
     */
    @Insert
    void insertInterlocutors(InterlocutorEntity... interlocutors);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(MessageEntity... messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUnread(UnreadEntity... messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBlackListed(BlackListEntity... interlocutors);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriends(FriendEntity... interlocutors);



    @Query("DELETE FROM messages")
    int deleteAllMessages();

    @Query("DELETE FROM unread")
    int deleteAllUnread();




    @Query("SELECT * FROM interlocutors")
    List<InterlocutorEntity> getAllInterlocutors();

    @Query("SELECT * FROM interlocutors WHERE interlocutor_id IN ( SELECT interlocutor FROM friends)")
    List<InterlocutorEntity> getFriends();

    @Query("SELECT * FROM interlocutors WHERE interlocutor_id IN ( SELECT interlocutor FROM black_list)")
    List<InterlocutorEntity> getBlackListed();




    /**
     * Keeps an interlocutor only while a message, friend or black_list row still names it. The
     * messages test looks only at the interlocutor column, not at conversation. Returns the number
     * of rows deleted.
     */
    @Query("DELETE FROM interlocutors WHERE interlocutor_id NOT IN ( SELECT interlocutor FROM messages ) AND interlocutor_id NOT IN ( SELECT interlocutor FROM friends ) AND interlocutor_id NOT IN ( SELECT interlocutor FROM black_list )")
    int deleteOrphanInterlocutors();




    @Query("SELECT * FROM messages WHERE message_id IN ( SELECT message FROM unread)")
    List<MessageEntity> getUnreadMessages();

    /**
     * max() over an empty table gives SQL NULL, which reads back as 0 through the primitive long
     * return.
     */
    @Query("SELECT max(message_id) FROM messages")
    long getMaxMessageId();

    /**
     * Returns a list, which is empty when the id is absent, rather than one nullable row.
     */
    @Query("SELECT * FROM messages WHERE message_id = :messageId")
    List<MessageEntity> getMessageById(long messageId);

    /**
     * Returns only the requested ids that already have a row. For example, asking for a and b when
     * only a is stored gives [a].
     */
    @Query("SELECT interlocutor_id FROM interlocutors WHERE interlocutor_id IN (:userIds)")
    List<String> findExistingIds(String... userIds);

    @Query("SELECT * FROM interlocutors WHERE interlocutor_id IN (:userIds)")
    List<InterlocutorEntity> getInterlocutorsByIds(String... userIds);



    @Update
    void updateInterlocutors(InterlocutorEntity... interlocutors);

    @Update
    void updateMessages(MessageEntity... messages);





    @Query("DELETE FROM black_list WHERE interlocutor IN (:userIds)")
    int deleteBlackListFor(String... userIds);

    @Delete
    void deleteInterlocutors(InterlocutorEntity... interlocutors);

    @Query("DELETE FROM friends WHERE interlocutor IN (:userIds)")
    int deleteFriendsFor(String... userIds);




    /**
     * Rows whose interlocutor is userId but whose conversation is a different non-null id. A NULL
     * conversation fails the != test and is left out.
     */
    @Query("SELECT * FROM messages WHERE interlocutor = :userId  AND conversation != :userId")
    List<MessageEntity> getSentOutsideOwnConversation(String userId);

    /**
     * Removes every message in the given conversations. The unread key is declared to cascade from
     * messages.
     */
    @Query("DELETE FROM messages WHERE conversation IN (:userIds)")
    int deleteMessagesIn(String... userIds);

    @Query("DELETE FROM unread WHERE message IN (:messageIds)")
    int deleteUnreadFor(String... messageIds);


    /**
     * Ties in time are broken by message_id, so messages with equal times come back in a fixed
     * order.
     */
    @Query("SELECT * FROM messages WHERE conversation = :conversationId  ORDER BY time, message_id")
    List<MessageEntity> getConversationMessages(String conversationId);

}
