/*
 * Callbacks the loader uses to report position-based changes to the blocked-user list.
 */
package unnamed;

import java.util.List;

public interface BlackListChangeListener {
  void insertItem(int position, User user);

  void replaceItems(List<User> users);

  void removeItemAt(int position);
}
