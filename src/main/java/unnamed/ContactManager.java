package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The user's contacts: friends, black list, the messages ("links") of each conversation with the
 * unread ones marked, and the search options from the server. Friends, black list and unread marks
 * are kept in memory and written through the store. Used from the worker thread, where its
 * listeners (presenters) live, and notifies them on the calling thread. Tags and the two switches
 * are also set from the main thread.
 */
public enum ContactManager {
    INSTANCE;

    private ContactStoreImpl store;
    private final Set<User> friends = new LinkedHashSet<>();
    private final Set<User> blocked = new LinkedHashSet<>();
    /**
     * Unread messages by conversation, the latest active conversation last.
     */
    private final Map<User, ArrayList<Message>> links = new LinkedHashMap<>();
    /**
     * Conversations open on screen: their messages arrive read.
     */
    private final Set<User> favorites = new HashSet<>();
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean online;
    private volatile boolean paused;
    private long startTime;
    private List<Language> searchOptions = new ArrayList<>();
    private List<Country> categories = new ArrayList<>();
    private final List<City> items = new ArrayList<>();
    private SearchFilterSettings settings = new SearchFilterSettings();

    private final Set<ContactListener> contactListeners = new CopyOnWriteArraySet<>();
    private final Set<UserRemovedListener> removeListeners = new CopyOnWriteArraySet<>();
    private final Set<UserChangeListener> userListeners = new CopyOnWriteArraySet<>();
    private final Set<BlockListListener> blockListeners = new CopyOnWriteArraySet<>();
    private final Set<CountListener> countListeners = new CopyOnWriteArraySet<>();
    private final Set<SearchSettingsListener> settingsListeners = new CopyOnWriteArraySet<>();

    public void setStore(ContactStoreImpl store) {
        this.store = store;
    }

    /**
     * Loads friends, black list and unread marks from the store.
     */
    public void initialize() {
        friends.clear();
        friends.addAll(store.getContacts());
        blocked.clear();
        blocked.addAll(store.getBlockedUsers());
        links.clear();
        for (Message message : store.getUnread()) {
            mark(message);
        }
        notifyCount();
    }

    public void addContactListener(ContactListener listener) {
        contactListeners.add(listener);
    }

    public void removeContactListener(ContactListener listener) {
        contactListeners.remove(listener);
    }

    public void addRemoveListener(UserRemovedListener listener) {
        removeListeners.add(listener);
    }

    public void removeRemoveListener(UserRemovedListener listener) {
        removeListeners.remove(listener);
    }

    public void addUserListener(UserChangeListener listener) {
        userListeners.add(listener);
    }

    public void removeUserListener(UserChangeListener listener) {
        userListeners.remove(listener);
    }

    public void addBlockListener(BlockListListener listener) {
        blockListeners.add(listener);
    }

    public void removeBlockListener(BlockListListener listener) {
        blockListeners.remove(listener);
    }

    public void addCountListener(CountListener listener) {
        countListeners.add(listener);
    }

    public void removeCountListener(CountListener listener) {
        countListeners.remove(listener);
    }

    public void addSettingsListener(SearchSettingsListener listener) {
        settingsListeners.add(listener);
    }

    public void removeSettingsListener(SearchSettingsListener listener) {
        settingsListeners.remove(listener);
    }

    public User getUserById(String userId) {
        return store.getUser(userId);
    }

    /**
     * Only friends are answered, so opening a chat with anyone else
     * fetches the user and adds a friend.
     */
    public User getFriendById(String userId) {
        for (User friend : friends) {
            if (friend.getUserId().equals(userId)) {
                return friend;
            }
        }
        return null;
    }

    /**
     * Also refreshes the stored data of a user who is a friend already.
     */
    public void addFriend(User user) {
        if (friends.remove(user)) {
            friends.add(user);
            store.addUsers(user);
        } else {
            friends.add(user);
            store.addContacts(user);
            for (BlockListListener listener : blockListeners) {
                listener.onFriendAdded(user);
            }
        }
    }

    public void removeFriend(User user) {
        if (friends.remove(user)) {
            store.removeContacts(user);
            for (BlockListListener listener : blockListeners) {
                listener.onFriendRemoved(user);
            }
        }
    }

    public boolean isFriend(User user) {
        return friends.contains(user);
    }

    public void clearFriends() {
        List<User> removed = new ArrayList<>(friends);
        friends.clear();
        store.removeContacts(removed.toArray(new User[0]));
        for (BlockListListener listener : blockListeners) {
            listener.onFriendsRemoved(removed);
        }
    }

    public Set<User> getFriendSet() {
        return new LinkedHashSet<>(friends);
    }

    public List<User> getFriendsList() {
        return new ArrayList<>(friends);
    }

    public void block(User user) {
        if (blocked.add(user)) {
            store.addBlockedUser(user);
            for (UserChangeListener listener : userListeners) {
                listener.onBlocked(user);
            }
        }
    }

    public void unblock(User user) {
        if (blocked.remove(user)) {
            store.removeBlockedUser(user);
            for (UserChangeListener listener : userListeners) {
                listener.onUnblocked(user);
            }
        }
    }

    public boolean isBlocked(User user) {
        return blocked.contains(user);
    }

    public Collection<User> getBlockedSet() {
        return new ArrayList<>(blocked);
    }

    /**
     * Tells whether there are messages with the user (the chat header offers to delete them).
     */
    public boolean hasMessagesWith(User user) {
        return !store.getMessagesWith(user).isEmpty();
    }

    /**
     * Deletes the users with their messages, friend and black list entries (users the server no
     * longer has).
     */
    public void removeUsers(List<User> users) {
        store.removeUsers(users.toArray(new User[0]));
        blocked.removeAll(users);
        for (User user : users) {
            links.remove(user);
            removeFriend(user);
        }
        notifyCount();
    }

    /**
     * Stores the newer data of known users.
     */
    public void refreshUsers(List<User> users) {
        store.addUsers(users.toArray(new User[0]));
        for (User user : users) {
            if (friends.remove(user)) {
                friends.add(user);
            }
            if (blocked.remove(user)) {
                blocked.add(user);
            }
        }
    }

    /**
     * Deletes all messages with the user.
     */
    public void removeMessagesWith(User user) {
        store.removeMessagesWith(user);
        links.remove(user);
        for (UserRemovedListener listener : removeListeners) {
            listener.onRemoved(user);
        }
        for (ContactListener listener : contactListeners) {
            listener.onLinkUserRemoved(user);
        }
        notifyCount();
    }

    /**
     * Deletes all messages.
     */
    public void resetAll() {
        List<User> users = new ArrayList<>(links.keySet());
        links.clear();
        store.clear();
        for (UserRemovedListener listener : removeListeners) {
            listener.onRemoved(null);
        }
        for (ContactListener listener : contactListeners) {
            listener.onLinksChanged(users);
        }
        notifyCount();
    }

    public void addTag(String userId) {
        tags.add(userId);
    }

    public void removeTag(String userId) {
        tags.remove(userId);
    }

    public boolean hasTag(String userId) {
        return tags.contains(userId);
    }

    /**
     * Stores a message. An incoming one is unread unless its conversation is open. A message
     * stored before is ignored.
     */
    public void addLink(Message message) {
        if (save(message)) {
            for (ContactListener listener : contactListeners) {
                listener.onLinkAdded(message);
            }
            notifyCount();
        }
    }

    public void addLinks(List<Message> messages) {
        List<User> users = new ArrayList<>();
        for (Message message : messages) {
            if (save(message) && !users.contains(message.getConversation())) {
                users.add(message.getConversation());
            }
        }
        if (!users.isEmpty()) {
            for (ContactListener listener : contactListeners) {
                listener.onLinksChanged(users);
            }
            notifyCount();
        }
    }

    private boolean save(Message message) {
        boolean unread = !message.getSender().isCurrentUser() && !favorites.contains(message.getConversation());
        if (!store.addMessage(message, unread)) {
            return false;
        }
        if (unread) {
            mark(message);
        }
        return true;
    }

    private void mark(Message message) {
        ArrayList<Message> marked = links.remove(message.getConversation());
        if (marked == null) {
            marked = new ArrayList<>();
        }
        marked.add(message);
        links.put(message.getConversation(), marked);
    }

    public ArrayList<Message> getLinks(User user) {
        return store.getMessagesWith(user);
    }

    /**
     * The unread messages with the user.
     */
    public HashSet<Message> getLinksOf(User user) {
        ArrayList<Message> marked = links.get(user);
        return marked == null ? new HashSet<Message>() : new HashSet<>(marked);
    }

    /**
     * Marks the messages with the user read.
     */
    public void markRead(User user) {
        ArrayList<Message> marked = links.remove(user);
        if (marked != null) {
            store.removeMarks(marked);
            for (ContactListener listener : contactListeners) {
                listener.onLinkUserRemoved(user);
            }
            notifyCount();
        }
    }

    /**
     * The number of unread messages.
     */
    public int getLinkCount() {
        int count = 0;
        for (ArrayList<Message> marked : links.values()) {
            count += marked.size();
        }
        return count;
    }

    private void notifyCount() {
        int count = getLinkCount();
        for (CountListener listener : countListeners) {
            listener.onCountChanged(count);
        }
    }

    public void markFavorite(User user) {
        favorites.add(user);
    }

    public void unmarkFavorite(User user) {
        favorites.remove(user);
    }

    public boolean isFavorite(User user) {
        return favorites.contains(user);
    }

    /**
     * The last unread message with the user and their count; without unread ones, the last
     * message. Null when there are no messages.
     */
    public UnreadConversation getSummary(User user) {
        ArrayList<Message> marked = links.get(user);
        List<Message> shown = marked != null ? marked : store.getMessagesWith(user);
        if (shown.isEmpty()) {
            return null;
        }
        return new UnreadConversation(shown.get(shown.size() - 1))
                .withUnreadMessagesCount(marked != null ? marked.size() : 0);
    }

    /**
     * The conversations with unread messages, the latest active first.
     */
    public List<UnreadConversation> getContactSummaries() {
        List<UnreadConversation> summaries = new ArrayList<>();
        for (User user : links.keySet()) {
            summaries.add(0, getSummary(user));
        }
        return summaries;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public List<Language> getSearchOptions() {
        return searchOptions;
    }

    public void setSearchOptions(List<Language> searchOptions) {
        this.searchOptions = searchOptions;
    }

    public List<Country> getCategories() {
        return categories;
    }

    public void setCategories(List<Country> categories) {
        this.categories = categories;
    }

    public List<City> getItems() {
        return items;
    }

    public SearchFilterSettings getSettings() {
        return settings;
    }

    public void updateSettings(SearchFilterSettings settings) {
        this.settings = settings;
        for (SearchSettingsListener listener : settingsListeners) {
            listener.onSettingsChanged(settings);
        }
    }
}
