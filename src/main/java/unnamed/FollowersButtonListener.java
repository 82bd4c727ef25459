package unnamed;

/**
 * Listener handle the followers button keeps; ForwardingRouter stands for FollowersCountPresenter.
 */
public interface FollowersButtonListener {
}
