package unnamed;

import java.util.List;

/**
 * Calls a presenter makes on the display. List content arrives through convert as a List of
 * UserListItem.
 */
public interface FollowersListView extends Converter<List<UserListItem>, Object> {

	void showRetry();

	void setLoadingVisible(boolean visible);

	void setEmptyVisible(boolean visible);

	void setListVisible(boolean visible);
}
