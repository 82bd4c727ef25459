/*
 * Keeps one user row's view in step with friend, block and presence state. The constructor
 * registers with ContactManager, and destroy unregisters. setUser pushes the initial friend or
 * block mark and a status placeholder chosen by stream type. onVisibilityChanged subscribes to one
 * of two presence sources; data comes back through onFirst, as presence, or onSecond, as a count
 * that is ignored. setView and setUserActions must run before setUser, and both subscriptions must
 * be set before visibility changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one user's row. It reflects ContactManager friend and block events and presence updates
 * into a ProfileEventListener, and forwards row actions to UserActions.
 */
public class UserActionsPresenter
        implements UserChangeListener, BlockListListener, UserActionListener,
        BidirectionalCallbacks.Callback2 {
    private User user;
    private ProfileEventListener view;
    private UserActions userActions;
    private PresenceSubscription<UsersListPresence> followRequests;
    private PresenceSubscription<UsersListPresence> friendRequests;

    /**
     * Each instance stays registered with the singleton until destroy is called.
     */
    UserActionsPresenter() {
        ContactManager.INSTANCE.addBlockListener(this);
        ContactManager.INSTANCE.addUserListener(this);
    }

    private void applyPlaceholder(UsersListPresence item) {
        // A level-0 presence is swapped for a stream-based placeholder. For example, stream 3
        // gives level 6 with an empty web video URL. Other streams pass the level-0 item through
        // unchanged, and non-zero levels are always shown as received.
        if (item.getLevel() == 0) {
            switch (user.getStream()) {
                case 3:
                    item = new UsersListPresence(6)
                            .withWebVideoUrl("");
                    break;
                case 5:
                    item = new UsersListPresence(6)
                            .withRtmpVideoUri("");
                    break;

                case 2:
                    item = new UsersListPresence(5)
                            .withWebPhotoUrls(new ArrayList<String>());
                    break;
            }
        }
        view.onStatusChanged(item);
    }

    /**
     * User levels 0, 1, 3 and 11 use friendRequests; every other level uses followRequests.
     */
    private boolean isAllowedType(int userType) {
        switch (userType) {
            case 0:
            case 1:
            case 3:
            case 11:
                return true;

            default:
                return false;
        }
    }

    /**
     * view and userActions must be set first. Friend is checked before blocked, so a friend
     * never gets the block mark here.
     */
    public void setUser(User user) {
        this.user = user;
        view.setUser(this.user);
        if (userActions.isFriend(this.user)) {
            view.onFriendMarked();
        } else if (userActions.isBlocked(this.user)) {
            view.onBlockMarked();
        }
        // Initial status before any presence arrives: streams 1, 10 and 11 give level 6. Streams 3
        // and 5 give level 6 with an empty URL. Stream 2 gives 5, stream 4 gives 4, and anything
        // else gives 0.
        switch (this.user.getStream()) {
            case 1:
                view.onStatusChanged(new UsersListPresence(6));
                break;

            case 2:
                view.onStatusChanged(new UsersListPresence(5));
                break;

            case 3:
                view.onStatusChanged(new UsersListPresence(6)
                        .withWebVideoUrl(""));
                break;

            case 4:
                view.onStatusChanged(new UsersListPresence(4));
                break;

            case 5:
                view.onStatusChanged(new UsersListPresence(6)
                        .withRtmpVideoUri(""));
                break;

            case 10:
                view.onStatusChanged(new UsersListPresence(6));
                break;

            case 11:
                view.onStatusChanged(new UsersListPresence(6));
                break;

            default:
                view.onStatusChanged(new UsersListPresence(0));
                break;
        }
    }

    /**
     * Counts delivered through onSecond end here and change nothing.
     */
    public void onCountChanged(Integer count) {

    }

    public void showItem(UsersListPresence presence) {
        applyPlaceholder(presence);
    }

    @Override
    public void onSecond(Object data) {
        // Data that is not an Integer throws ClassCastException.
        onCountChanged((Integer) data);
    }

    @Override
    public void onFriendsRemoved(List<User> users) {
        // Matches by User.equals against the current user.
        if (users.contains(user)) {
            view.onFriendUnmarked();
        }
    }

    public void setUserActions(UserActions userActions) {
        this.userActions = userActions;
    }

    public void setView(ProfileEventListener view) {
        this.view = view;
    }

    public void setFriendRequests(PresenceSubscription<UsersListPresence> friendRequests) {
        this.friendRequests = friendRequests;
    }

    @Override
    public void onFirst(Object data) {
        // Data that is not a UsersListPresence throws ClassCastException.
        showItem((UsersListPresence) data);
    }

    public void setFollowRequests(PresenceSubscription<UsersListPresence> followRequests) {
        this.followRequests = followRequests;
    }

    @Override
    public void onProfileClicked() {
        view.onProfile();
    }

    @Override
    public void onBlockClicked() {
        // The view is told first, then the block request runs.
        view.onDone();
        userActions.block(user);
    }

    @Override
    public void onUnblockClicked() {
        view.onDone();
        userActions.unblock(user);
    }

    @Override
    public void onRemoveFriendClicked() {
        view.onDone();
        userActions.removeFriend(user);
    }

    @Override
    public void onAbuseClicked() {
        view.onAbuse();
    }

    /**
     * addFriend runs before the view is told to open chat.
     */
    @Override
    public void onChatClicked() {
        userActions.addFriend(user);
        view.onChat();
    }

    public void destroy() {
        // Listeners are removed before the fields are cleared. Any method that reads view, user or
        // userActions after this throws NullPointerException.
        ContactManager.INSTANCE.removeBlockListener(this);
        ContactManager.INSTANCE.removeUserListener(this);
        userActions = null;
        userActions = null;
        followRequests = null;
        friendRequests = null;
        view = null;
        user = null;
    }

    @Override
    public void onBlocked(User user) {
        // equals is called on the argument, so a null user throws. The same holds for the three
        // handlers below.
        if (user.equals(this.user))
            view.onBlockMarked();
    }

    @Override
    public void onUnblocked(User user) {
        if (user.equals(this.user))
            view.onBlockUnmarked();
    }

    @Override
    public void onFriendAdded(User user) {
        if (user.equals(this.user))
            view.onFriendMarked();
    }

    @Override
    public void onFriendRemoved(User user) {
        if (user.equals(this.user))
            view.onFriendUnmarked();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Hidden rows unsubscribe from both sources, because which one was chosen is not
            // recorded.
            if (isAllowedType(user.getUserLevel())) {
                friendRequests.subscribe(user.getUserId(), user.getSocketServerUri(), this);
            } else {
                followRequests.subscribe(user.getUserId(), user.getSocketServerUri(), this);
            }
        } else {
            friendRequests.unsubscribe(user.getUserId(), user.getSocketServerUri());
            followRequests.unsubscribe(user.getUserId(), user.getSocketServerUri());
        }
    }
}
