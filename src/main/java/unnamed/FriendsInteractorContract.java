/*
 * Local loading, server sync and the background flag of a conversation interactor.
 */
package unnamed;

public interface FriendsInteractorContract {
    void loadLocalConversations();

    void syncWithServer();

    void setInBackground(boolean inBackground);
}
