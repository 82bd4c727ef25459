/*
 * Holds one country entry parsed from JSON by Gson, with string fields for the keys iso, iso3,
 * icon, count, countryid and country; getters exist for icon, count, countryId and country. equals
 * and hashCode cover all six fields, so any two objects equal under equals also produce the same
 * hash.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @Expose @SerializedName("iso") private String iso;
    @Expose @SerializedName("iso3") private String iso3;
    /**
     * Java names differ from the JSON keys only where SerializedName says so; for example,
     * countryid is read into countryId.
     */
    @Expose @SerializedName("icon")private String icon;
    @Expose @SerializedName("count") private String count;
    @Expose @SerializedName("countryid") private String countryId;
    @Expose @SerializedName("country") private String country;

    public String getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }

    public String getCountryId() {
        return countryId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Country country1 = (Country) o;

        // Null-safe comparison: two nulls match and a null against a value does not. The exact
        // class check above keeps a subclass instance from comparing equal to a plain Country.
        if (countryId != null ? !countryId.equals(country1.countryId) : country1.countryId != null) return false;
        if (iso != null ? !iso.equals(country1.iso) : country1.iso != null) return false;
        if (iso3 != null ? !iso3.equals(country1.iso3) : country1.iso3 != null) return false;
        if (country != null ? !country.equals(country1.country) : country1.country != null) return false;
        if (icon != null ? !icon.equals(country1.icon) : country1.icon != null) return false;
        return count != null ? count.equals(country1.count) : country1.count == null;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int hashCode() {
        // Fields are folded with the multiplier 31 and a null field adds 0, so an entry whose
        // fields are all null hashes to 0.
        int result = countryId != null ? countryId.hashCode() : 0;
        result = 31 * result + (iso != null ? iso.hashCode() : 0);
        result = 31 * result + (iso3 != null ? iso3.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Country{" +
                "countryId='" + countryId + '\'' +
                ", iso='" + iso + '\'' +
                ", iso3='" + iso3 + '\'' +
                ", country='" + country + '\'' +
                ", icon='" + icon + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
