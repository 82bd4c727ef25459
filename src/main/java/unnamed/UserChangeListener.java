package unnamed;

/**
 * Black list events of ContactManager.
 */
public interface UserChangeListener {
    void onBlocked(User user);

    void onUnblocked(User user);
}
