package unnamed;

/**
 * Friend and block state and actions for a user. Used by UserActionsPresenter.
 */
public interface UserActions extends BidirectionalCallbacks {
    boolean isFriend(User user);

    boolean isBlocked(User user);

    void block(User user);

    void unblock(User user);

    void removeFriend(User user);

    void addFriend(User user);
}
