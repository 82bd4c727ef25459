/*
 * Keeps the blocked users in name order and reports each change to a BlackListChangeListener by
 * position. refresh loads the full set from the source while nothing is shown. After that, the
 * ContactManager block and unblock callbacks, registered in the constructor, insert or remove
 * single entries until destroy unregisters them. sortedUsers holds the order, and displayedUsers
 * holds the list as last reported.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

class BlackListLoader implements UserChangeListener, Refreshable {
  private BlackListSource source;
  private BlackListChangeListener changeListener;

  /**
   * Names compare case-insensitively first and then case-sensitively, so Bob sorts beside bob.
   * Users with identical names count as equal, and the set keeps only one of them.
   */
  private SortedSet<User> sortedUsers =
    new TreeSet<>(new Comparator() {
      @Override public int compare(Object o, Object o1) {
        return compareUsers((User) o, (User) o1);
      }

      public int compareUsers(User user1, User user2) {
        int cmp = String.CASE_INSENSITIVE_ORDER
          .compare(user1.getUserName(), user2.getUserName());
        if (cmp == 0)
          cmp = user1.getUserName().compareTo(user2.getUserName());
        return cmp;
      }
    });
  private ArrayList<User> displayedUsers =
    new ArrayList<User>();

  public BlackListLoader() {
    ContactManager.INSTANCE.addUserListener(this);
  }

  public void setSource(BlackListSource listenerBlackListSource) {
    this.source = listenerBlackListSource;
  }

  public void setChangeListener(BlackListChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public void destroy() {
    ContactManager.INSTANCE.removeUserListener(this);
    source = null;
    changeListener = null;
  }

  @Override public void onBlocked(User user) {
    if (!displayedUsers.contains(user)) {
      sortedUsers.add(user);
      ArrayList<User> ordered = new ArrayList<User>();
      ordered.addAll(sortedUsers);
      // The insert position is the first index where the new order differs from the shown list.
      // Shown [alice, carol] plus bob gives [alice, bob, carol] and position 1. If no index
      // differs, the position is the old size, as when carol joins [alice, bob] at position 2.
      int position = 0;
      while (position < displayedUsers.size() && ordered.get(position).equals(displayedUsers.get(position))) ++position;
      displayedUsers.clear();
      displayedUsers.addAll(sortedUsers);
      changeListener.insertItem(position, user);
    }
  }

  @Override public void onUnblocked(User user) {
      // The index is read before the user leaves displayedUsers. A user not shown changes nothing:
      // sortedUsers compares by name and would lose a shown user of the same name.
      int index = displayedUsers.indexOf(user);
      if (index < 0)
        return;
      changeListener.removeItemAt(index);
    sortedUsers.remove(user);
    displayedUsers.remove(user);
  }

  /**
   * Loads only while nothing is shown, so repeated refreshes keep the current list. The count
   * callback is ignored.
   */
  @Override public void refresh() {
    if (displayedUsers.isEmpty()) {
      source.load(new BidirectionalCallbacks.Callback2() {
        public void onCountLoaded(Integer count) {
        }

        @Override public void onFirst(Object users) {
          replaceUsers((List<User>) users);
        }

        public void replaceUsers(List<User> users) {
          sortedUsers.clear();
          displayedUsers.clear();
          sortedUsers.addAll(users);
          displayedUsers.addAll(sortedUsers);
          changeListener.replaceItems(displayedUsers);
        }

        @Override public void onSecond(Object code) {
          onCountLoaded((Integer) code);
        }
      });
    }
  }
}
