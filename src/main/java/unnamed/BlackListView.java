package unnamed;

import java.util.List;

/**
 * onItemsLoaded receives a List<UserListItem> typed as Object.
 */
interface BlackListView extends Converter<List<UserListItem>, Object> {
  void insertItem(int position, UserListItem userListItem);

  void clearAndFinish();

  void removeItem(int position);

}
