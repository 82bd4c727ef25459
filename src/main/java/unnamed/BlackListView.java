package unnamed;

import java.util.List;

/**
 * convert receives the rows of the blocked users.
 */
interface BlackListView extends Converter<List<UserListItem>, Object> {
  void insertItem(int position, UserListItem userListItem);

  void clearAndFinish();

  void removeItem(int position);

}
