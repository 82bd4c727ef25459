/*
 * Holds the criteria of a user search as a mutable, Serializable bean: language, country and city
 * strings, video and popularity flags, a gender code, an optional age range and a name substring.
 * Callers set fields one at a time through setters and read them back through getters. Nothing
 * here checks the values or how they relate, so an ageStart above ageEnd is kept as given. equals
 * and hashCode cover all nine fields, so two filters with identical choices compare equal.
 */
package unnamed;

import java.io.Serializable;

public class SearchFilterSettings implements Serializable {

    private String userLanguage;
    private String country;
    private String city;
    private boolean withVideo;
    private boolean popularity;
    /**
     * A plain int, so an unset gender reads as 0; what each value means is decided by callers.
     */
    private int gender;
    /**
     * A boxed Integer, so a new object starts with both age bounds null, a state an int field
     * could not hold.
     */
    private Integer ageStart;
    private Integer ageEnd;
    private String nameContains;

    public void setAgeStart(final Integer ageStart) {
        this.ageStart = ageStart;
    }

    public String getCity() {
        return city;
    }

    public void setAgeEnd(final Integer ageEnd) {
        this.ageEnd = ageEnd;
    }

    public String getUserLanguage() {
        return userLanguage;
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

    public String getNameContains() {
        return nameContains;
    }

    public void setWithVideo(final boolean withVideo) {
        this.withVideo = withVideo;
    }

    public void setPopularity(final boolean popularity) {
        this.popularity = popularity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SearchFilterSettings that = (SearchFilterSettings) o;

        if (withVideo != that.withVideo) return false;
        if (popularity != that.popularity) return false;
        if (gender != that.gender) return false;
        if (userLanguage != null ? !userLanguage.equals(that.userLanguage) : that.userLanguage != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        // Integer.equals compares values, so two separately boxed 30s match; a null bound matches
        // only another null bound.
        if (ageStart != null ? !ageStart.equals(that.ageStart) : that.ageStart != null) return false;
        if (ageEnd != null ? !ageEnd.equals(that.ageEnd) : that.ageEnd != null) return false;
        return nameContains != null ? nameContains.equals(that.nameContains) : that.nameContains == null;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public int hashCode() {
        int result = userLanguage != null ? userLanguage.hashCode() : 0;
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        // Each boolean adds 1 or 0. Example: with every reference field null, withVideo true,
        // popularity false and gender 0, the 1 added here is multiplied by 31 in each of the five
        // later steps, giving 31^5 = 28629151.
        result = 31 * result + (withVideo ? 1 : 0);
        result = 31 * result + (popularity ? 1 : 0);
        result = 31 * result + gender;
        result = 31 * result + (ageStart != null ? ageStart.hashCode() : 0);
        result = 31 * result + (ageEnd != null ? ageEnd.hashCode() : 0);
        result = 31 * result + (nameContains != null ? nameContains.hashCode() : 0);
        return result;
    }

    public void setUserLanguage(final String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setGender(final int gender) {
        this.gender = gender;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setNameContains(final String nameContains) {
        this.nameContains = nameContains;
    }

    @Override
    public String toString() {
        return "SearchFilterSettings{" +
                "userLanguage='" + userLanguage + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", withVideo=" + withVideo +
                ", popularity=" + popularity +
                ", gender=" + gender +
                ", ageStart=" + ageStart +
                ", ageEnd=" + ageEnd +
                ", nameContains='" + nameContains + '\'' +
                '}';
    }
}
