package unnamed;

/**
 * State of one conversation row. MainThreadPresenterProxy replays each call on the main thread.
 */
public interface ChatView {

    void clearUnreadCount();

    void showDone();

    void openChat();

    void openProfile();

    void openAbuse();

    void markFriend();

    void unmarkFriend();

    void markBlocked();

    void unmarkBlocked();

    void setConversation(Conversation conversation);

    void showPresence(UsersListPresence message);

    void updateConversation(Conversation conversation);
}
