package unnamed;

import java.util.List;

/**
 * View contract for the paged user list. Items arrive through convert.
 */
public interface UsersListView extends Converter<List<UserListItem>, Object> {
    void setListVisible(boolean visible);
    void appendItems(List<UserListItem> items);
    void setLoadingVisible(boolean isLoading);
    void setEmptyVisible(boolean isEmpty);
    void setLoadMoreEnabled(boolean enabled);

    void showConnectionError();
}
