package unnamed;

/**
 * State of one conversation row. MainThreadPresenterProxy replays each call on the main thread.
 */
public interface ChatView {

    void showEmptyState();

    void hideProgress();

    void showDeleted();

    void showLoading();

    void showError();

    void showBlocked();

    void showUnblocked();

    void showMuted();

    void showUnmuted();

    void setConversation(Conversation conversation);

    void addMessage(UsersListPresence message);

    void updateConversation(Conversation conversation);
}
