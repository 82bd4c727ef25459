package unnamed;

/**
 * Friends loading steps driven from the UI.
 */
public interface FriendsInteractorContract {
    void loadLocalFriends();

    void syncWithServer();

    void setLoading(boolean showsLoader);
}
