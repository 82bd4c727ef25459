/*
 * Display side of the profile list: profile header, appended thumbnail pages and error codes.
 */
package unnamed;

import java.util.List;

public interface ItemListView {
    void showProfile(UserProfile profile);
    void appendItems(List<Thumbnail> items, int page);
    void showError(int errorCode);
}
