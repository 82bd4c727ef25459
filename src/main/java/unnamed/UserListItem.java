/*
 * Wraps one User in a chain of presenter objects. actionsPresenter writes to eventBus, which
 * forwards to viewController, which drives the attached InteractiveProfileView. Row events return
 * through viewModel to actionsPresenter. bindUser builds missing parts once and reuses them on
 * rebinding. attachView and detachView connect a recycled row view. release tears everything down
 * and finishes the view-side parts on the main thread. Equality and hashing go by user alone.
 */
package unnamed;

public class UserListItem {

    private GlobalPresenceSubscriber<UsersListPresence> followPresenter;
    private PresenceSubscriber<UsersListPresence> friendPresenter;
    private ThreadSafeProfileEventListener eventBus;
    private UserActionsPresenter actionsPresenter;
    private ProfileEventPresenter viewController;
    private ForwardingProfileListener viewModel;
    private ProfileFilterAdapter statusStore;

    private InteractiveProfileView attachedView;
    private User user;

    public static UserListItem forUser(User user) {
        UserListItem item = new UserListItem();
        item.bindUser(user);
        return item;
    }

    public void bindUser(User user) {
        this.user = user;

        // Each part is created only if missing, so rebinding keeps the existing objects and reruns
        // only the user-dependent calls.
        if (statusStore == null) {
            statusStore = new ProfileFilterAdapter();
        }

        if (friendPresenter == null) {
            friendPresenter = new PresenceSubscriber<>(UsersListPresence.class);
            // Only the friend source gets the connection manager as its store.
            friendPresenter.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
        }

        if (followPresenter == null) {
            followPresenter = new GlobalPresenceSubscriber<>(UsersListPresence.class);
        }

        if (viewController == null) {
            viewController = new ProfileEventPresenter();
        }

        if (eventBus == null) {
            eventBus = new ThreadSafeProfileEventListener();
        }
        eventBus.setListener(viewController);

        if (actionsPresenter == null) {
            actionsPresenter = new UserActionsPresenter();
            actionsPresenter.setView(eventBus);
            // statusStore serves as the presenter's UserActions, which answers the friend and
            // block checks in setUser.
            actionsPresenter.setUserActions(statusStore);
            actionsPresenter.setFriendRequests(friendPresenter);
            actionsPresenter.setFollowRequests(followPresenter);
        }

        // Runs after setView and setUserActions, which setUser needs.
        actionsPresenter.setUser(user);

        if (viewModel == null) {
            viewModel = new ForwardingProfileListener();
        }
        viewModel.setListener(actionsPresenter);
    }

    public void attachView(final InteractiveProfileView view) {
        // refresh is called only after the view and its listener are wired.
        if (viewModel != null || viewController != null) {
            this.attachedView = view;
            viewController.setView(attachedView);
            view.setListener(viewModel);
            viewController.refresh();
        }
    }

    public boolean isAttachedTo(InteractiveProfileView view) {
        // A null view throws here; a null attachedView gives false.
        return view.equals(attachedView);
    }

    public void release() {
        // Non-view parts are torn down at once on the calling thread. viewController and
        // attachedView are cleared later in a runnable posted to the main thread.
        user = null;
        if (viewModel != null) {
            viewModel.destroy();
            viewModel = null;
        }
        if (eventBus != null) {
            eventBus.destroy();
            eventBus = null;
        }
        if (actionsPresenter != null) {
            actionsPresenter.destroy();
            actionsPresenter = null;
        }
        if (statusStore != null) {
            statusStore.destroy();
            statusStore = null;
        }
        if (friendPresenter != null) {
            friendPresenter.destroy();
            friendPresenter = null;
        }
        if (followPresenter != null) {
            followPresenter.destroy();
            followPresenter = null;
        }
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewController != null) {
                    viewController.destroy();
                    viewController = null;
                }
                if (attachedView != null) {
                    attachedView.setListener(null);
                    attachedView = null;
                }
            }
        });
    }

    public void detachView(final InteractiveProfileView activity) {
        // Only the currently attached view is detached. Passing attachedView, now null, clears the
        // controller's view.
        if (activity.equals(attachedView)) {
            attachedView = null;
            activity.setListener(null);
            if (viewController != null) {
                viewController.setView(attachedView);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserListItem item = (UserListItem) o;
        // Two items for equal users are equal. Released items, whose user is null, are equal to
        // each other.
        if (user != null ? !user.equals(item.user) : item.user != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return user != null ? user.hashCode() : 0;
    }
}
