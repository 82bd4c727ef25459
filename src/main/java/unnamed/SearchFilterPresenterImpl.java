/*
 * Filter screen logic over ContactManager's language, country and city lists and a settings
 * repository. attachView shows the lists, loads the saved settings and turns their ids into list
 * positions. applyFilter turns positions back into ids, updates ContactManager, saves, and
 * notifies the view. clear resets both stores to defaults. setRepository must run before
 * attachView, because attachView calls load.
 */
package unnamed;

import java.util.List;

public class SearchFilterPresenterImpl implements SearchFilterPresenter {
    private SearchFilterDataSource repository;
    private SearchFilterView view;

    @Override
    public void onPrimarySelected(int position) {
        this.view.showPrimarySelection(Integer.valueOf(position));
    }

    @Override
    public void onSecondarySelected(int position) {
        this.view.showSecondarySelection(Integer.valueOf(position));
    }

    @Override
    public void applyFilter(SearchFilterSettings filter, int languagePosition, int countryPosition, int cityPosition) {
        // A negative position sets the field to null. Otherwise the position indexes the same list
        // passed to showOptions, so position 2 picks the third language's code.
        filter.setUserLanguage(languagePosition < 0 ? null : ((Language) ContactManager.INSTANCE.getSearchOptions().get(languagePosition)).getLanguage6391());
        filter.setCountry(countryPosition < 0 ? null : ((Country) ContactManager.INSTANCE.getCategories().get(countryPosition)).getCountryId());
        filter.setCity(cityPosition < 0 ? null : ((City) ContactManager.INSTANCE.getItems().get(cityPosition)).getCityId());
        ContactManager.INSTANCE.updateSettings(filter);
        // Saving here lets a later attachView restore the same selections.
        this.repository.save(filter);
        this.view.onFilterApplied();
    }

    void setRepository(SearchFilterDataSource repository) {
        this.repository = repository;
    }

    public void attachView(SearchFilterView view) {
        this.view = view;
        view.showOptions(ContactManager.INSTANCE.getSearchOptions(), ContactManager.INSTANCE.getCategories(), ContactManager.INSTANCE.getItems());
        // Only onFirst is used. The data source delivers the settings there, and the second
        // callback does nothing.
        this.repository.load(new BidirectionalCallbacks.Callback2() {
            @Override
            public void onSecond(Object o) {
            }

            @Override
            public void onFirst(Object o) {
                loadSelections((SearchFilterSettings) o);
            }

            // Finds the list positions of the stored selections, -1 where none matches
            public void loadSelections(SearchFilterSettings settings) {
                int i;
                int languageIndex = -1;
                int countryIndex = -1;
                int cityIndex = -1;
                // A null stored value or a null list skips the search. Each search stops at the
                // first match, so a stored country equal to the fourth entry's id gives
                // countryIndex 3.
                if (!(settings.getUserLanguage() == null || ContactManager.INSTANCE.getSearchOptions() == null)) {
                    List<Language> options = ContactManager.INSTANCE.getSearchOptions();
                    for (i = 0; i < options.size(); i++) {
                        if (options.get(i).getLanguage6391().equals(settings.getUserLanguage())) {
                            languageIndex = i;
                            break;
                        }
                    }
                }
                if (!(settings.getCountry() == null || ContactManager.INSTANCE.getCategories() == null)) {
                    List<Country> categories = ContactManager.INSTANCE.getCategories();
                    for (i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getCountryId().equals(settings.getCountry())) {
                            countryIndex = i;
                            break;
                        }
                    }
                }
                if (!(settings.getCity() == null || ContactManager.INSTANCE.getItems() == null)) {
                    List<City> items = ContactManager.INSTANCE.getItems();
                    for (i = 0; i < items.size(); i++) {
                        if (items.get(i).getCityId().equals(settings.getCity())) {
                            cityIndex = i;
                            break;
                        }
                    }
                }
                view.showFilter(settings, languageIndex, countryIndex, cityIndex);
            }
        });
    }

    @Override
    public void clear() {
        // Saves one fresh default instance and applies another, then the view resets its controls.
        this.repository.save(new SearchFilterSettings());
        ContactManager.INSTANCE.updateSettings(new SearchFilterSettings());
        this.view.resetView();
    }

    public void destroy() {
        this.repository = null;
        this.view = null;
    }
}
