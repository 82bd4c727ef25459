/*
 * Storage contract for search filter settings: save stores them, and load hands them to a
 * callback.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface SearchFilterDataSource extends BidirectionalCallbacks {
    void load(@NonNull BidirectionalCallbacks.Callback2<SearchFilterSettings, Object> callback);

    void save(@NonNull SearchFilterSettings searchFilterSettings);
}
