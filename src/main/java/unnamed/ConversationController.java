/*
 * Wires one row of the new messages list. create builds the row's UserItemPresenter behind a
 * MainThreadPresenterProxy, and a UserActionsPresenter with its profile filter and friend and
 * follow presence subscribers that reports back to this object. Taps from UserViewHolder go to the
 * actions presenter through ForwardingProfileListener; its ProfileEventListener answers come back
 * here and are replayed on the row presenter through the proxy. attachView and detachView bind and
 * unbind a holder, and release tears everything down.
 */
package unnamed;

/**
 * One row of the new messages list. The row's actions go through the same UserActionsPresenter as
 * the users list rows; its answers reach the row's UserItemPresenter on the main thread.
 */
public class ConversationController implements ChatEventListener, ProfileEventListener {

    private UnreadConversation conversation;
    private UserItemPresenter presenter;
    private MainThreadPresenterProxy presenterProxy;
    private UserActionsPresenter actionsPresenter;
    private ForwardingProfileListener actions;
    private ProfileFilterAdapter userActions;
    private PresenceSubscriber<UsersListPresence> friendPresence;
    private GlobalPresenceSubscriber<UsersListPresence> followPresence;
    private UserViewHolder attachedView;

    public static ConversationController create(UnreadConversation conversation) {
        ConversationController item = new ConversationController();
        item.conversation = conversation;
        item.presenter = new UserItemPresenter();
        item.presenter.setConversation(conversation);
        item.presenterProxy = new MainThreadPresenterProxy();
        item.presenterProxy.setPresenter(item.presenter);
        item.userActions = new ProfileFilterAdapter();
        item.friendPresence = new PresenceSubscriber<>(UsersListPresence.class);
        // Only the friend presence subscriber is given the connection manager as its store.
        item.friendPresence.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
        item.followPresence = new GlobalPresenceSubscriber<>(UsersListPresence.class);
        item.actionsPresenter = new UserActionsPresenter();
        // The actions presenter reports to this controller, which turns each answer into a proxy
        // call on the row presenter.
        item.actionsPresenter.setView(item);
        item.actionsPresenter.setUserActions(item.userActions);
        item.actionsPresenter.setFriendRequests(item.friendPresence);
        item.actionsPresenter.setFollowRequests(item.followPresence);
        item.actionsPresenter.setUser(conversation.getUser());
        item.actions = new ForwardingProfileListener();
        item.actions.setListener(item.actionsPresenter);
        return item;
    }

    public void attachView(UserViewHolder view) {
        attachedView = view;
        // The view is set before render so the first drawing goes into this holder; bindPresenter
        // sends the holder's taps back to this controller.
        presenter.setView(view);
        view.bindPresenter(this);
        presenter.render();
    }

    /**
     * Leaves a holder that now shows another conversation alone.
     */
    public void detachView(UserViewHolder view) {
        if (view.equals(attachedView)) {
            attachedView = null;
            view.bindPresenter(null);
            presenter.setView(null);
        }
    }

    public boolean isAttachedTo(UserViewHolder view) {
        // Uses the same equals test as detachView, so callers can check before detaching.
        return view.equals(attachedView);
    }

    public void release() {
        // The action side is torn down right away; unbinding the holder and destroying the row
        // presenter are posted to the main thread, the thread the proxy delivers the presenter's
        // calls on.
        actions.destroy();
        actionsPresenter.destroy();
        userActions.destroy();
        friendPresence.destroy();
        followPresence.destroy();
        presenterProxy.destroy();
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (attachedView != null) {
                    detachView(attachedView);
                }
                presenter.destroy();
            }
        });
    }

    @Override
    public void onProfileClicked() {
        actions.onProfileClicked();
    }

    @Override
    public void onBlockClicked() {
        actions.onBlockClicked();
    }

    @Override
    public void onUnblockClicked() {
        actions.onUnblockClicked();
    }

    @Override
    public void onRemoveFriendClicked() {
        actions.onRemoveFriendClicked();
    }

    @Override
    public void onChatClicked() {
        actions.onChatClicked();
    }

    /**
     * Deletes the messages with this user; the list then drops the row.
     */
    @Override
    public void onDeleteMessagesClicked() {
        // The user is read now and the deletion runs on the worker through ContactManager.
        final User user = conversation.getUser();
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ContactManager.INSTANCE.removeMessagesWith(user);
            }
        });
    }

    @Override
    public void onAbuseClicked() {
        actions.onAbuseClicked();
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        // The row's subscribe state is passed on as a visibility change of the actions listener.
        actions.onVisibilityChanged(subscribed);
    }

    @Override
    public void setUser(User user) {
        // The user passed in is ignored; the row is refreshed from the stored conversation.
        presenterProxy.updateConversation(conversation);
    }

    @Override
    public void onDone() {
        presenterProxy.showDone();
    }

    @Override
    public void onChat() {
        presenterProxy.openChat();
    }

    @Override
    public void onProfile() {
        presenterProxy.openProfile();
    }

    @Override
    public void onAbuse() {
        presenterProxy.openAbuse();
    }

    @Override
    public void onFriendMarked() {
        presenterProxy.markFriend();
    }

    @Override
    public void onFriendUnmarked() {
        presenterProxy.unmarkFriend();
    }

    @Override
    public void onBlockMarked() {
        presenterProxy.markBlocked();
    }

    @Override
    public void onBlockUnmarked() {
        presenterProxy.unmarkBlocked();
    }

    @Override
    public void onStatusChanged(UsersListPresence presence) {
        presenterProxy.showPresence(presence);
    }
}
