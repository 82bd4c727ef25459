package unnamed;

/**
 * Told by ContactManager when the search filter changes.
 */
public interface SearchSettingsListener {
    void onSettingsChanged(SearchFilterSettings settings);
}
