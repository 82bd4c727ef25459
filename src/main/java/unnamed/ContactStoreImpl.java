/*
 * Converts User and Message objects to ChatDao entity rows and back, so callers never handle the
 * interlocutor, friend, black list, message and unread rows directly. Every write that refers to a
 * user, whether a friend, black-list or message row, first upserts that user through addUsers.
 * Reads of messages go through toMessages, which loads all involved users in one batch and joins
 * them onto each message. setDao has to be called before any other method, since all of them use
 * dao.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes ContactManager's users, friends, black list and messages through ChatDao. Room refuses
 * the main thread, so it is called from the worker.
 */
public class ContactStoreImpl {

    private ChatDao dao;

    /**
     * Until this is called dao is null and every other method fails.
     */
    public void setDao(ChatDao dao) {
        this.dao = dao;
    }

    /**
     * Inserts the users not stored yet and updates the others.
     */
    public void addUsers(User... users) {
        // One id lookup per user decides insert or update; if the same user appears twice in the
        // array, the first inserts and the second finds the row and updates it.
        for (User user : users) {
            if (dao.findExistingIds(user.getUserId()).isEmpty()) {
                dao.insertInterlocutors(toEntity(user));
            } else {
                dao.updateInterlocutors(toEntity(user));
            }
        }
    }

    public void removeUsers(User... users) {
        // The entities are rebuilt in full from the users and handed to the DAO in one delete
        // call; an empty array passes an empty entity array.
        InterlocutorEntity[] entities = new InterlocutorEntity[users.length];
        for (int i = 0; i < users.length; i++) {
            entities[i] = toEntity(users[i]);
        }
        dao.deleteInterlocutors(entities);
    }

    public User getUser(String userId) {
        List<InterlocutorEntity> found = dao.getInterlocutorsByIds(userId);
        // Only the first row is used; no row gives null.
        return found.isEmpty() ? null : toUser(found.get(0));
    }

    public ArrayList<User> getContacts() {
        return toUsers(dao.getFriends());
    }

    public ArrayList<User> getBlockedUsers() {
        return toUsers(dao.getBlackListed());
    }

    public void addContacts(User... users) {
        // The users are stored first, so each friend row names an interlocutor that exists.
        addUsers(users);
        for (User user : users) {
            FriendEntity friend = new FriendEntity();
            friend.interlocutor = user.getUserId();
            dao.insertFriends(friend);
        }
    }

    public void removeContacts(User... users) {
        // Only the friend rows go; the interlocutor rows stay until clear removes them as orphans.
        dao.deleteFriendsFor(ids(users));
    }

    public void addBlockedUser(User user) {
        // Same order as addContacts: the user row is stored before the black list row that names
        // it.
        addUsers(user);
        BlackListEntity blackListed = new BlackListEntity();
        blackListed.interlocutor = user.getUserId();
        dao.insertBlackListed(blackListed);
    }

    public void removeBlockedUser(User user) {
        // The user's interlocutor row is kept.
        dao.deleteBlackListFor(user.getUserId());
    }

    /**
     * Stores the message with its conversation and sender, and marks it unread if asked. Returns
     * false, changing nothing, when the message id is stored already.
     */
    public boolean addMessage(Message message, boolean unreadIncoming) {
        // This check makes a repeated delivery harmless: the second call with the same id returns
        // false and adds neither a second row nor a second unread mark.
        if (!dao.getMessageById(message.getImId()).isEmpty()) {
            return false;
        }
        // Both users are upserted before the message row that names them; when conversation and
        // sender are the same user, the second pass just updates the row the first inserted.
        addUsers(message.getConversation(), message.getSender());

        MessageEntity entity = new MessageEntity();
        entity.messageId = message.getImId();
        entity.conversation = message.getConversation().getUserId();
        entity.time = message.getImTime();
        entity.text = message.getImText();
        entity.interlocutor = message.getSenderId();
        dao.insertMessages(entity);

        if (unreadIncoming) {
            // The unread mark is a separate row keyed by the message id, so removeMarks can clear
            // it without touching the message.
            UnreadEntity unread = new UnreadEntity();
            unread.message = message.getImId();
            dao.insertUnread(unread);
        }
        return true;
    }

    /**
     * The conversation with the user, oldest first.
     */
    public ArrayList<Message> getMessagesWith(User user) {
        return toMessages(dao.getConversationMessages(user.getUserId()));
    }

    public ArrayList<Message> getUnread() {
        return toMessages(dao.getUnreadMessages());
    }

    public void removeMarks(Collection<Message> messages) {
        // Each id is turned into the string form deleteUnreadFor takes; an empty collection passes
        // an empty array.
        String[] ids = new String[messages.size()];
        int i = 0;
        for (Message message : messages) {
            ids[i++] = String.valueOf(message.getImId());
        }
        dao.deleteUnreadFor(ids);
    }

    public void removeMessagesWith(User user) {
        dao.deleteMessagesIn(user.getUserId());
    }

    /**
     * Deletes every message and mark, then the users that are neither authors, friends nor
     * black-listed.
     */
    public void clear() {
        // Marks go first because they name messages, then the messages; with no messages left,
        // deleteOrphanInterlocutors sees no authors, so only friend and black-listed users
        // survive.
        dao.deleteAllUnread();
        dao.deleteAllMessages();
        dao.deleteOrphanInterlocutors();
    }

    private ArrayList<Message> toMessages(List<MessageEntity> entities) {
        // A set collects conversation and sender ids so each user is fetched once: three messages
        // between me and one partner give two ids and a single query.
        Set<String> userIds = new HashSet<>();
        for (MessageEntity entity : entities) {
            userIds.add(entity.conversation);
            userIds.add(entity.interlocutor);
        }
        Map<String, User> users = new HashMap<>();
        for (User user : toUsers(dao.getInterlocutorsByIds(userIds.toArray(new String[0])))) {
            users.put(user.getUserId(), user);
        }

        ArrayList<Message> messages = new ArrayList<>();
        for (MessageEntity entity : entities) {
            // users.get gives null for an id with no interlocutor row, leaving that message's
            // conversation or sender null.
            messages.add(new Message(entity.messageId)
                    .withImTime(entity.time)
                    .withImText(entity.text)
                    .withConversation(users.get(entity.conversation))
                    .withSender(users.get(entity.interlocutor)));
        }
        return messages;
    }

    private static String[] ids(User... users) {
        String[] ids = new String[users.length];
        for (int i = 0; i < users.length; i++) {
            ids[i] = users[i].getUserId();
        }
        return ids;
    }

    private static ArrayList<User> toUsers(List<InterlocutorEntity> entities) {
        ArrayList<User> users = new ArrayList<>();
        for (InterlocutorEntity entity : entities) {
            users.add(toUser(entity));
        }
        return users;
    }

    private static User toUser(InterlocutorEntity entity) {
        // toUser and toEntity copy the same thirteen fields in mirror order; a field added to one
        // and not the other is lost on the round trip through the database.
        return new User(entity.interlocutorId)
                .withUserName(entity.name)
                .withGender(entity.gender)
                .withAge(entity.age)
                .withLanguage(entity.language)
                .withLanguage6391(entity.langCode)
                .withCountry(entity.country)
                .withCountryIso3(entity.countryCode)
                .withCity(entity.city)
                .withAvatar(entity.avatarLink)
                .withAvatarServer(entity.aServer)
                .withUserLevel(entity.userLevel)
                .withSocketServerUri(entity.socketServerUri);
    }

    private static InterlocutorEntity toEntity(User user) {
        InterlocutorEntity entity = new InterlocutorEntity();
        entity.interlocutorId = user.getUserId();
        entity.name = user.getUserName();
        entity.gender = user.getGender();
        entity.age = user.getAge();
        entity.language = user.getLanguage();
        entity.langCode = user.getLanguage6391();
        entity.country = user.getCountry();
        entity.countryCode = user.getCountryIso3();
        entity.city = user.getCity();
        entity.avatarLink = user.getAvatar();
        entity.aServer = user.getAvatarServer();
        entity.userLevel = user.getUserLevel();
        entity.socketServerUri = user.getSocketServerUri();
        return entity;
    }
}
