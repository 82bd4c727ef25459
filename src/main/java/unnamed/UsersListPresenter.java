/*
 * Holds the user list state (items, loading flag, has-items flag and a pending error) and pushes
 * it to an optional UsersListView. Results arrive through showUsers to replace, appendUsers to
 * add, and showError. With no view attached, the state is kept and refreshView replays it after
 * attachView. Replaced items are released, and destroy releases all of them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UsersListPresenter implements GalleryView {
    private ArrayList<UserListItem> items = new ArrayList<>();
    private boolean isLoading;
    private boolean hasItems;
    private UsersListView view;
    /**
     * -1 means nothing pending; 0 means a connection error is waiting for a view.
     */
    private int pendingAction = -1;

    public UsersListPresenter() {
    }

    private List<UserListItem> mapToItems(List<User> items) {
        ArrayList<UserListItem> listItems = new ArrayList<>();
        for (User i : items) {
            // Each user gets a fresh UserListItem with its own presenters.
            listItems.add(UserListItem.forUser(i));
        }
        return listItems;
    }

    public void attachView(UsersListView activity) {
        this.view = activity;
    }

    public void refreshView() {
        if (view != null) {
            view.convert(items);
            view.setLoadingVisible(isLoading);
            view.setListVisible(hasItems);
            view.setEmptyVisible(!hasItems);
            // Load-more is on only when idle and the list is non-empty.
            view.setLoadMoreEnabled(!isLoading && hasItems);
            // A stored error is shown once and then cleared.
            switch (pendingAction) {
                case 0:
                    view.showConnectionError();
                    pendingAction = -1;
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        isLoading = true;
        if (view != null) {
            view.setLoadingVisible(true);
            view.setLoadMoreEnabled(!isLoading && hasItems);
        }
    }

    public void destroy() {
        view = null;
        // items is null afterwards, so no other method may be called after destroy.
        while (!items.isEmpty()) {
            items.remove(0).release();
        }
        items = null;
    }

    @Override
    public void showUsers(List<User> photos) {
        // Old items are released before the new ones are added.
        while (!items.isEmpty()) {
            items.remove(0).release();
        }
        items.addAll(mapToItems(photos));
        isLoading = false;
        hasItems = !items.isEmpty();
        if (view != null) {
            view.convert(items);
            view.setLoadingVisible(false);
            view.setListVisible(hasItems);
            view.setEmptyVisible(!hasItems);
            view.setLoadMoreEnabled(!isLoading && hasItems);
        }
    }

    /**
     * Handled as a failed load; the code is not used. pendingAction stays 0 only when no view is
     * attached.
     */
    @Override
    public void showError(int error) {
        pendingAction = 0;
        isLoading = false;
        hasItems = !items.isEmpty();
        if (view != null) {
            view.showConnectionError();
            view.setLoadingVisible(false);
            view.setListVisible(hasItems);
            view.setEmptyVisible(!hasItems);
            view.setLoadMoreEnabled(!isLoading && hasItems);
            pendingAction = -1;
        }
    }

    @Override
    public void appendUsers(List<User> photos) {
        List<UserListItem> updatedItems = mapToItems(photos);
        items.addAll(updatedItems);
        isLoading = false;
        hasItems = !items.isEmpty();
        if (view != null) {
            // Only the new items go to the view; refreshView later sends the full list through
            // convert.
            view.appendItems(updatedItems);
            view.setLoadingVisible(false);
            view.setListVisible(hasItems);
            view.setEmptyVisible(!hasItems);
            view.setLoadMoreEnabled(!isLoading && hasItems);
        }
    }

}
