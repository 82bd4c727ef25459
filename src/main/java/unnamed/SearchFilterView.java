/*
 * Display side of the filter screen. It receives the option lists, the stored selections as
 * positions, selection changes, and the results of apply and reset.
 */
package unnamed;

import java.util.List;

public interface SearchFilterView {
    void onFilterApplied();

    void resetView();

    void showFilter(SearchFilterSettings searchFilterSettings, Integer num, Integer num2, Integer num3);

    void showOptions(List<Language> list, List<Country> list2, List<City> list3);

    void showPrimarySelection(Integer num);

    void showSecondarySelection(Integer num);
}
