/*
 * Keeps search filter settings in a PreferenceStore under the single key "search_filter_setting".
 * setStorage must run before save or load, and destroy drops the reference to the store.
 */
package unnamed;

import android.support.annotation.NonNull;

public class LocalSearchFilterDataSource implements SearchFilterDataSource {
    private PreferenceStore storage;

    public void setStorage(PreferenceStore store) {
        this.storage = store;
    }

    public void destroy() {
        this.storage = null;
    }

    @Override
    public void save(@NonNull SearchFilterSettings filter) {
        this.storage.put("search_filter_setting", filter);
    }

    @Override
    public void load(@NonNull BidirectionalCallbacks.Callback2<SearchFilterSettings, Object> callback) {
        SearchFilterSettings filter = (SearchFilterSettings) this.storage.get("search_filter_setting");
        // When nothing is stored yet, fresh default settings are used, so the callback always gets
        // a non-null value.
        if (filter == null) {
            filter = new SearchFilterSettings();
        }
        callback.onFirst(filter);
    }
}
