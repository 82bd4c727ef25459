/*
 * Loads thumbnail pages and users, reporting each result as Callback2 data or as an integer error
 * code.
 */
package unnamed;

import java.util.List;

public interface ItemService extends BidirectionalCallbacks {
    void loadItems(String userId, int page, Callback2<List<Thumbnail>, Integer> callback);

    void loadUser(String userId, Callback2<User, Integer> callback);
}
