package unnamed;

/**
 * Follow, mute, block and hide state and actions for a user. Used by UserActionsPresenter.
 */
public interface UserActions extends BidirectionalCallbacks {
    boolean isFollowed(User user);

    boolean isMuted(User user);

    void follow(User user);

    void unfollow(User user);

    void block(User user);

    void hide(User user);
}
