package unnamed;

/**
 * Reports to the server that the given user's gender is wrong.
 */
public interface UserRefreshListener {
    void reportWrongGender(User user);
}
