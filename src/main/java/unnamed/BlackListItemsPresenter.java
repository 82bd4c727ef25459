/*
 * Turns the loader's User changes into UserListItem rows and keeps them in the loader's order.
 * Each change is forwarded to the view when one is set, and rows are released as they leave the
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BlackListItemsPresenter implements BlackListChangeListener {
  private BlackListView view;
  private ArrayList<UserListItem> items = new ArrayList<>();

  private List<UserListItem> toItems(List<User> users) {
    ArrayList<UserListItem> result = new ArrayList<>();
    for (User user : users) {
      result.add(UserListItem.forUser(user));
    }
    return result;
  }

  @Override public void insertItem(int position, User user) {
    UserListItem item = UserListItem.forUser(user);
    items.add(position, item);
    if (view != null) view.insertItem(position, item);
  }

  public void setView(BlackListView view) {
    this.view = view;
  }

  public void notifyView() {
    if (view != null)
      view.convert(items);
  }

  /**
   * After destroy the item list is null, so the presenter must receive no further changes.
   */
  public void destroy() {
    view = null;
    while (!items.isEmpty()) items.remove(0).release();
    items = null;
  }

  @Override public void replaceItems(List<User> users) {
    while (!items.isEmpty()) items.remove(0).release();
    items.addAll(toItems(users));
    if (view != null)
      view.convert(items);
  }

  /**
   * Removing the last row asks the view to clear and finish, rather than to remove a single row.
   */
  @Override public void removeItemAt(int position) {
    items.remove(position).release();
    if (view != null) {
      if (items.size() == 0) {
        view.clearAndFinish();
      } else {
        view.removeItem(position);
      }
    }
  }
}
