package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * offset and limit count items; PhotoLoader passes an item offset and its page size.
 */
public interface PhotoApi extends BidirectionalCallbacks {
    /**
     * Callback 1 is a list of users, Callback 2 is an error code
     */
    void loadUsers(int offset,
                    int limit,
                    @NonNull SearchFilterSettings s,
                    Callback2<List<User>, Integer> callback);
}
