/*
 * Wraps a FriendsListView so that each call is posted to the main thread through
 * WorkerThreadHelper. There it reaches whatever view is set at that moment. Calls that run before
 * setView or after destroy are dropped. convert goes through showFriends, which ends in the
 * target's convert.
 */
package unnamed;

import java.util.List;

public class FriendsListViewMainThreadProxy implements FriendsListView {
    private FriendsListView view;

    @Override
    public void showMessage(final String msg) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The field is read on the main thread when the task runs, so a view set in the
                // meantime receives the call.
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }

    @Override
    public void addFriend(final int adapterIndex, final UserListItem friend) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.addFriend(adapterIndex, friend);
                }
            }
        });
    }

    public void setView(FriendsListView view) {
        this.view = view;
    }

    @Override
    public void onAllFriendsDeleted() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onAllFriendsDeleted();
                }
            }
        });
    }

    @Override
    public void convertBack(final Object self) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convertBack(self);
                }
            }
        });
    }

    @Override
    public void convert(List<UserListItem> prl) {
        // Posted, not delivered directly, so the target's convert also runs on the main thread.
        showFriends((List<UserListItem>) prl);
    }

    public void destroy() {
        view = null;
    }

    /**
     * The list reference is posted as is, so the view sees the list as it stands when the task
     * runs.
     */
    public void showFriends(final List<UserListItem> friends) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convert(friends);
                }
            }
        });
    }

    @Override
    public void removeItem(final int adapterIndex) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.removeItem(adapterIndex);
                }
            }
        });
    }
}
