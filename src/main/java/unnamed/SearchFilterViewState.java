/*
 * Mutable snapshot of everything the filter dialog displays. It holds three selection indices,
 * both switch values, the gender row, optional ages and search text, and the option lists for the
 * spinners. The model fills it and the fragment reads it in bindViewState. Equality and hashing
 * cover every field, including the lists, whose comparison relies on the item classes' own equals.
 */
package unnamed;

import java.util.List;

public class SearchFilterViewState {

  /**
   * An index into the source options, not a spinner row. The default -1 selects the leading "any"
   * row once the fragment adds one.
   */
  private int languagePosition = -1;
  private int countryPosition = -1;
  private int cityPosition = -1;
  private boolean withVideo;
  private boolean popularity;
  /**
   * The gender spinner row, used directly. The default 0 is the first gender item.
   */
  private int gender;
  /**
   * Null means no bound, and the fragment shows an empty field.
   */
  private Integer ageStart;
  private Integer ageEnd;
  /**
   * Null when no name text was entered, and the fragment then shows an empty field.
   */
  private String searchString;

  /**
   * Null until options are set, and the fragment keeps its current adapter for any null list. Each
   * list the model builds starts with an "any" or label-only item.
   */
  private List<LanguageItem> languageItems;
  private List<CountryItem> countryItems;
  private List<CityItem> cityItems;
  private List<GenderItem> genderItems;

  public SearchFilterViewState() {
  }

  /**
   * Used by reset: carries the option lists over while every other field takes its default.
   */
  public SearchFilterViewState(List<LanguageItem> languageItems,
      List<CountryItem> countryItems,
      List<CityItem> cityItems,
      List<GenderItem> genderItems) {
    this.languageItems = languageItems;
    this.countryItems = countryItems;
    this.cityItems = cityItems;
    this.genderItems = genderItems;
  }

  /**
   * No range check here. The fragment adds one and passes the result to Spinner.setSelection.
   */
  public void setLanguagePosition(int languagePosition) {
    this.languagePosition = languagePosition;
  }

  public void setCountryPosition(int countryPosition) {
    this.countryPosition = countryPosition;
  }

  public void setCityPosition(int cityPosition) {
    this.cityPosition = cityPosition;
  }

  public void setAgeStart(Integer ageStart) {
    this.ageStart = ageStart;
  }

  public void setSearchString(String searchString) {
    this.searchString = searchString;
  }

  public void setAgeEnd(Integer ageEnd) {
    this.ageEnd = ageEnd;
  }

  public boolean isWithVideo() {
    return withVideo;
  }

  public boolean isPopularity() {
    return popularity;
  }

  public Integer getAgeStart() {
    return ageStart;
  }

  public Integer getAgeEnd() {
    return ageEnd;
  }

  public void setWithVideo(boolean withVideo) {
    this.withVideo = withVideo;
  }

  public void setPopularity(boolean popularity) {
    this.popularity = popularity;
  }

  public int getCountryPosition() {
    return countryPosition;
  }

  public String getSearchString() {
    return searchString;
  }

  public List<LanguageItem> getLanguageItems() {
    return languageItems;
  }

  public List<CountryItem> getCountryItems() {
    return countryItems;
  }

  public List<CityItem> getCityItems() {
    return cityItems;
  }

  public List<GenderItem> getGenderItems() {
    return genderItems;
  }

  public int getLanguagePosition() {
    return languagePosition;
  }

  /**
   * Compares scalars first, then lists by element equality, then the nullable ages and search
   * string. Two states with equal contents but different list instances are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SearchFilterViewState that = (SearchFilterViewState) o;

    if (languagePosition != that.languagePosition) return false;
    if (countryPosition != that.countryPosition) return false;
    if (cityPosition != that.cityPosition) return false;
    if (withVideo != that.withVideo) return false;
    if (popularity != that.popularity) return false;
    if (gender != that.gender) return false;
    if (languageItems != null ? !languageItems.equals(that.languageItems) : that.languageItems != null)
      return false;
    if (countryItems != null ? !countryItems.equals(that.countryItems) : that.countryItems != null)
      return false;
    if (cityItems != null ? !cityItems.equals(that.cityItems) : that.cityItems != null)
      return false;
    if (genderItems != null ? !genderItems.equals(that.genderItems) : that.genderItems != null)
      return false;
    if (ageStart != null ? !ageStart.equals(that.ageStart) : that.ageStart != null) return false;
    if (ageEnd != null ? !ageEnd.equals(that.ageEnd) : that.ageEnd != null) return false;
    return searchString != null ? searchString.equals(that.searchString) : that.searchString == null;
  }

  public int getGender() {
    return gender;
  }

  /**
   * Folds fields in a different order from equals but covers the same ones, so equal states hash
   * alike.
   */
  @Override
  public int hashCode() {
    int result = languageItems != null ? languageItems.hashCode() : 0;
    result = 31 * result + (countryItems != null ? countryItems.hashCode() : 0);
    result = 31 * result + (cityItems != null ? cityItems.hashCode() : 0);
    result = 31 * result + (genderItems != null ? genderItems.hashCode() : 0);
    result = 31 * result + languagePosition;
    result = 31 * result + countryPosition;
    result = 31 * result + cityPosition;
    result = 31 * result + (withVideo ? 1 : 0);
    result = 31 * result + (popularity ? 1 : 0);
    result = 31 * result + gender;
    result = 31 * result + (ageStart != null ? ageStart.hashCode() : 0);
    result = 31 * result + (ageEnd != null ? ageEnd.hashCode() : 0);
    result = 31 * result + (searchString != null ? searchString.hashCode() : 0);
    return result;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setLanguageItems(List<LanguageItem> languageItems) {
    this.languageItems = languageItems;
  }

  /**
   * Lists print through their items' toString, so a full state can produce a long string.
   */
  @Override
  public String toString() {
    return "SearchFilterViewState{" +
        "languageItems=" + languageItems +
        ", countryItems=" + countryItems +
        ", cityItems=" + cityItems +
        ", genderItems=" + genderItems +
        ", languagePosition=" + languagePosition +
        ", countryPosition=" + countryPosition +
        ", cityPosition=" + cityPosition +
        ", withVideo=" + withVideo +
        ", popularity=" + popularity +
        ", gender=" + gender +
        ", ageStart=" + ageStart +
        ", ageEnd=" + ageEnd +
        ", searchString='" + searchString + '\'' +
        '}';
  }

  public void setCountryItems(List<CountryItem> countryItems) {
    this.countryItems = countryItems;
  }

  public void setCityItems(List<CityItem> cityItems) {
    this.cityItems = cityItems;
  }

  public void setGenderItems(List<GenderItem> genderItems) {
    this.genderItems = genderItems;
  }
}
