/*
 * Actions the filter dialog triggers: apply chosen positions, clear, and report list selections.
 */
package unnamed;

public interface SearchFilterPresenter {
    void applyFilter(SearchFilterSettings searchFilterSettings, int i, int i2, int i3);

    void clear();

    void onPrimarySelected(int i);

    void onSecondarySelected(int i);
}
