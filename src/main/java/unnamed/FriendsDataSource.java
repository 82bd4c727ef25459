/*
 * Remote operations: fetching users by id, and fetching and deleting pending messages.
 */
package unnamed;

import java.util.List;

public interface FriendsDataSource extends BidirectionalCallbacks {
    void fetchFriends(List<String> ids, Callback2<List<User>, Integer> callback);

    void deletePendingMessages();

    void fetchPendingMessages(Callback2<List<Message>, Integer> callback);
}
