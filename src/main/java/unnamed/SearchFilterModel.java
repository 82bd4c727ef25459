/*
 * Holds the filter screen's state and turns presenter output into it. Settings and selections are
 * copied into one mutable SearchFilterViewState, and data-layer option lists are mapped to display
 * items, each list headed by an "any" entry. Full states go to a single listener through convert.
 * Selection changes and applied filters go through convertBack as route data with codes 1, 2 and
 * 0. destroy clears both the listener and the state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterModel implements SearchFilterView {

  /**
   * The one state object, mutated in place and handed to the listener. Only resetView replaces it,
   * and destroy sets it to null.
   */
  private SearchFilterViewState viewState = new SearchFilterViewState();
  private SearchFilterStateListener viewStateListener;

  /**
   * The count text is the source count, a space, then the USERS label. For example, a count of 12
   * becomes "12" + " " + UiText.USERS.getValue().
   */
  private CityItem toCityItem(City info) {
    CityItem item = new CityItem();
    item.setCount(info.getCount() + " " + UiText.USERS.getValue());
    item.setName(info.getCity());
    item.setIconUrl(info.getIcon());
    return item;
  }

  private CountryItem toCountryItem(Country info) {
    CountryItem item = new CountryItem();
    item.setCount(info.getCount() + " " + UiText.USERS.getValue());
    item.setName(info.getCountry());
    item.setIconUrl(info.getIcon());
    return item;
  }

  private LanguageItem toLanguageItem(Language info) {
    LanguageItem item = new LanguageItem();
    item.setCount(info.getCount() + " " + UiText.USERS.getValue());
    item.setName(info.getLanguage());
    return item;
  }

  /**
   * Copies every filter field and all three positions into the state, then pushes the whole state
   * if a listener is set. The item lists are left unchanged.
   */
  @Override
  public void showFilter(SearchFilterSettings params, Integer selectedLanguagePosition, Integer selectedCountryPosition,
      Integer selectedCityPosition) {

    viewState.setSearchString(params.getNameContains());
    viewState.setWithVideo(params.isWithVideo());
    viewState.setGender(params.getGender());
    viewState.setAgeStart(params.getAgeStart());
    viewState.setAgeEnd(params.getAgeEnd());
    viewState.setPopularity(params.isPopularity());
    viewState.setLanguagePosition(selectedLanguagePosition);
    viewState.setCountryPosition(selectedCountryPosition);
    viewState.setCityPosition(selectedCityPosition);

    if (viewStateListener != null) {
      viewStateListener.convert(viewState);
    }
  }

  public void setViewStateListener(SearchFilterStateListener viewStateListener) {
    this.viewStateListener = viewStateListener;
  }

  /**
   * Rebuilds all four option lists from scratch. Each source list gets a synthetic "any" item at
   * index 0, which is why positions elsewhere are offset by one. Gender gets a fixed list: a
   * label-only item, then female, then male. The lists are only stored, with no listener call, so
   * pushing them needs notifyViewStateChanged or a later state-sending call. A null source list
   * throws NullPointerException in its loop.
   */
  @Override
  public void showOptions(List<Language> languageInfos, List<Country> countryInfos,
      List<City> cityInfos) {

    ArrayList<LanguageItem> languageItems = new ArrayList<>();

    LanguageItem anyLanguage = new LanguageItem();
    anyLanguage.setName(UiText.ANY_LANGUAGE.getValue());
    anyLanguage.setCount(UiText.ALL_USERS_COUNT.getValue() + " " + UiText.USERS.getValue());
    languageItems.add(anyLanguage);
    for (Language languageInfo : languageInfos) {
      languageItems.add(toLanguageItem(languageInfo));
    }
    viewState.setLanguageItems(languageItems);

    ArrayList<CountryItem> countryItems = new ArrayList<>();
    CountryItem anyCountry = new CountryItem();
    anyCountry.setName(UiText.ANY_COUNTRY.getValue());
    anyCountry.setCount(UiText.ALL_USERS_COUNT.getValue() + " " + UiText.USERS.getValue());
    anyCountry.setIconUrl("http://www.un.org/sites/www.un.org/themes/bootstrap_un/logo.png");
    countryItems.add(anyCountry);

    for (Country countryInfo : countryInfos) {
      countryItems.add(toCountryItem(countryInfo));
    }
    viewState.setCountryItems(countryItems);

    ArrayList<CityItem> cityItems = new ArrayList<>();
    CityItem anyCity = new CityItem();
    anyCity.setName(UiText.ANY_CITY.getValue());
    anyCity.setCount(UiText.ALL_USERS_COUNT.getValue() + " " + UiText.USERS.getValue());
    cityItems.add(anyCity);

    for (City cityInfo : cityInfos) {
      cityItems.add(toCityItem(cityInfo));
    }

    viewState.setCityItems(cityItems);

    ArrayList<GenderItem> genderItems = new ArrayList<>();

    // This first gender row keeps iconRes 0, which the gender adapter renders as text only.
    GenderItem anyGender = new GenderItem();
    anyGender.setName(UiText.GENDER.getValue());
    genderItems.add(anyGender);

    GenderItem femaleItem = new GenderItem();
    femaleItem.setName(UiText.FEMALE.getValue());
    femaleItem.setIconRes(ChatUiConfig.INSTANCE.getFemaleIcon());
    genderItems.add(femaleItem);

    GenderItem maleItem = new GenderItem();
    maleItem.setName(UiText.MALE.getValue());
    maleItem.setIconRes(ChatUiConfig.INSTANCE.getMaleIcon());
    genderItems.add(maleItem);

    viewState.setGenderItems(genderItems);
  }

  public void notifyViewStateChanged() {
    if (viewStateListener != null) {
      viewStateListener.convert(viewState);
    }
  }

  /**
   * Records the language index and reports it as route data with code 1. Unlike showFilter, it
   * does not push the full state.
   */
  @Override
  public void showPrimarySelection(Integer selectedLanguagePosition) {
    viewState.setLanguagePosition(selectedLanguagePosition);
    if (viewStateListener != null) {
      viewStateListener.convertBack(new SearchFilterRouteData(1, selectedLanguagePosition));
    }
  }

  /**
   * After this, any call that reads or writes the state throws, so this must be the last call on a
   * model.
   */
  public void destroy() {
    viewStateListener = null;
    viewState = null;
  }

  /**
   * Builds a fresh state that keeps the four option lists and pushes it. Every other field returns
   * to its default: -1 positions, false switches, gender 0, and null ages and search text.
   */
  @Override
  public void resetView() {

    viewState = new SearchFilterViewState(
        viewState.getLanguageItems(),
        viewState.getCountryItems(),
        viewState.getCityItems(),
        viewState.getGenderItems()
    );

    if (viewStateListener != null) {
      viewStateListener.convert(viewState);
    }
  }

  /**
   * Signals an applied filter as route data with code 0 and position 0.
   */
  @Override
  public void onFilterApplied() {
    if (viewStateListener != null) {
      viewStateListener.convertBack(new SearchFilterRouteData(0, 0));
    }
  }

  /**
   * Country counterpart of showPrimarySelection, using route code 2.
   */
  @Override
  public void showSecondarySelection(Integer position) {
    viewState.setCountryPosition(position);
    if (viewStateListener != null) {
      viewStateListener.convertBack(new SearchFilterRouteData(2, position));
    }
  }
}
