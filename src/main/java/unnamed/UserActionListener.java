package unnamed;

/**
 * Actions raised from a profile row. UserActionsPresenter implements them.
 */
public interface UserActionListener {

    void onLoadStarted();

    void onFollowed();

    void onUnfollowed();

    void onBlocked();

    void onMuteChanged();

    void onRequestSent();

    void onFollowToggled(boolean follow);
}
