/*
 * Holds one city entry read from JSON by Gson, mapping the keys cityid, iso, iso3, icon, count and
 * city onto string fields; only cityId, city, icon and count have getters. Equality, hashing and
 * toString all cover the same six fields, so two entries parsed from identical JSON compare equal
 * and land in the same hash bucket.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @Expose @SerializedName("cityid") private String cityId;
    @Expose @SerializedName("iso") private String iso;
    @Expose @SerializedName("iso3") private String iso3;
    @Expose @SerializedName("icon") private String icon;
    @Expose @SerializedName("count") private String count;
    @Expose @SerializedName("city") private String city;

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public String getCount() {
        return count;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final City city1 = (City) o;

        // Each check treats two nulls as equal and a null against a value as different; count is
        // compared as a String, so "5" and "05" do not match.
        if (cityId != null ? !cityId.equals(city1.cityId) : city1.cityId != null) return false;
        if (iso != null ? !iso.equals(city1.iso) : city1.iso != null) return false;
        if (iso3 != null ? !iso3.equals(city1.iso3) : city1.iso3 != null) return false;
        if (city != null ? !city.equals(city1.city) : city1.city != null) return false;
        if (icon != null ? !icon.equals(city1.icon) : city1.icon != null) return false;
        return count != null ? count.equals(city1.count) : city1.count == null;
    }

    @Override
    public int hashCode() {
        int result = cityId != null ? cityId.hashCode() : 0;
        result = 31 * result + (iso != null ? iso.hashCode() : 0);
        result = 31 * result + (iso3 != null ? iso3.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "City{" +
                "cityId='" + cityId + '\'' +
                ", iso='" + iso + '\'' +
                ", iso3='" + iso3 + '\'' +
                ", city='" + city + '\'' +
                ", icon='" + icon + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
