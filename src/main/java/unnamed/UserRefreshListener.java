package unnamed;

/**
 * Asks for the server-side status update of the given user.
 */
public interface UserRefreshListener {
    void refreshUserStatus(User user);
}
