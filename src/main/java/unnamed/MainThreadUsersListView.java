/*
 * Relays every UsersListView call to a target view on the main thread, so worker threads can drive
 * the UI. Each call posts a Runnable through WorkerThreadHelper. The runnable reads target when it
 * runs, not when it was posted, so calls still queued after destroy or setTarget(null) are
 * dropped. setTarget and destroy are the only writers of that shared field.
 */
package unnamed;

import java.util.List;

public class MainThreadUsersListView implements UsersListView {
    /**
     * Every posted runnable null-checks this field, because it can be cleared between posting and
     * running.
     */
    private UsersListView target;

    @Override
    public void setLoadMoreEnabled(final boolean enabled) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setLoadMoreEnabled(enabled);
                }
            }
        });
    }

    public void setTarget(UsersListView view) {
        this.target = view;
    }

    @Override
    public void convertBack(final Object convertedData) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.convertBack(convertedData);
                }
            }
        });
    }

    @Override
    public void showConnectionError() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.showConnectionError();
                }
            }
        });
    }

    @Override
    public void convert(final List<UserListItem> parsedData) {
        // Does not post by itself; setItems does the posting and calls target.convert on the main
        // thread.
        final List<UserListItem> items = (List<UserListItem>) parsedData;
        setItems(items);
    }

    public void destroy() {
        // Runnables already queued then see null and do nothing.
        target = null;
    }

    public void setItems(final List<UserListItem> items) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    // The same list object the caller passed reaches target, so changes the caller
                    // makes to it before this runs are visible to target.
                    target.convert(items);
                }
            }
        });
    }

    @Override
    public void setLoadingVisible(final boolean isLoading) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setLoadingVisible(isLoading);
                }
            }
        });
    }

    @Override
    public void setEmptyVisible(final boolean isEmpty) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setEmptyVisible(isEmpty);
                }
            }
        });
    }

    @Override
    public void setListVisible(final boolean visible) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setListVisible(visible);
                }
            }
        });
    }

    @Override
    public void appendItems(final List<UserListItem> items) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.appendItems(items);
                }
            }
        });
    }
}
