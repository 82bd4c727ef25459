/*
 * Declares a storage contract for messages and users: per-user and full message lists, contact,
 * favorite and blocked lists, user lookup by id or by name, and sync, save and last-sync-time
 * operations. It also inherits the BidirectionalCallbacks contract, and leaves how the data is
 * kept to implementations.
 */
package unnamed;

import java.util.ArrayList;

public interface MessageStore extends BidirectionalCallbacks {

    ArrayList<Message> getMessagesWith(final User user);

    void addUsers(final User... users);

    boolean addMessage(final Message message, final boolean unreadIncoming);

    ArrayList<User> getContacts();

    ArrayList<User> getFavorites();

    ArrayList<User> getBlockedUsers();

    long getLastSyncTime();

    void sync();

    ArrayList<Message> getAllMessages();

    void save();

    void removeUsers(final User... users);

    boolean hasUser(final User user);

    void removeContact(final User user);

    void removeContacts(final User... users);

    void addBlockedUser(final User user);

    void addBlockedUsers(final User... users);

    void addContacts(final User... users);

    void addFavorites(final User... users);

    User getUser(final String userId);

    User getUserByName(final String userName);

}
