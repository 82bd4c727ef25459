/*
 * Serializable value object for a resolved position: coordinates plus address text fields. Strings
 * start as "" rather than null. equals compares every field, and hashCode mixes the same fields,
 * so equal objects hash alike. In this class only the coordinates, locality, country code and
 * country name have setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * Every field is a double or a String, so default Java serialization covers the whole state.
 */
public class LocationInfo implements Serializable {

    private double latitude;
    private double longitude;
    /**
     * These defaults keep unset fields from printing as null in toString. A setter given null,
     * such as a geocoded address with no country code, still stores null, and equals and hashCode
     * handle that.
     */
    private String featureName = "";
    private String adminArea = "";
    private String subAdminArea = "";
    private String locality = "";
    private String subLocality = "";
    private String thoroughfare = "";
    private String subThoroughfare = "";
    private String premises = "";
    private String postalCode = "";
    private String countryCode = "";
    private String countryName = "";
    private String phone = "";
    private String url = "";

    /**
     * Comparing getClass rather than using instanceof means a subclass instance never equals a
     * LocationInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationInfo that = (LocationInfo) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing below.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;

        // Each string is compared null-safely: two nulls match, while a null and a non-null do
        // not.
        if (featureName != null ? !featureName.equals(that.featureName) : that.featureName != null)
            return false;

        if (adminArea != null ? !adminArea.equals(that.adminArea) : that.adminArea != null)
            return false;

        if (subAdminArea != null ? !subAdminArea.equals(that.subAdminArea) : that.subAdminArea != null)
            return false;

        if (locality != null ? !locality.equals(that.locality) : that.locality != null)
            return false;

        if (subLocality != null ? !subLocality.equals(that.subLocality) : that.subLocality != null)
            return false;

        if (thoroughfare != null ? !thoroughfare.equals(that.thoroughfare) : that.thoroughfare != null)
            return false;

        if (subThoroughfare != null ? !subThoroughfare.equals(that.subThoroughfare) : that.subThoroughfare != null)
            return false;

        if (premises != null ? !premises.equals(that.premises) : that.premises != null) return false;

        if (postalCode != null ? !postalCode.equals(that.postalCode) : that.postalCode != null)
            return false;

        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;

        if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        // The last comparison is the result, so all fifteen fields must match for true.
        return url != null ? url.equals(that.url) : that.url == null;

    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields that equals compares, counting null
     * as 0.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds the 64 bits of the double into 32 by XOR of the high and low halves; for latitude
        // 1.0 the bits are 0x3FF0000000000000, giving 0x3FF00000.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        // Each later field multiplies the running result by 31 before adding its own hash, so
        // field order changes the result.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (featureName != null ? featureName.hashCode() : 0);
        result = 31 * result + (adminArea != null ? adminArea.hashCode() : 0);
        result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);
        result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
        result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);
        result = 31 * result + (premises != null ? premises.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    public void setCountryCode(String countryCode) {

        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Output starts with the LocationData label and wraps each string field in single quotes.
        return "LocationData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", featureName='" + featureName + '\'' +
                ", adminArea='" + adminArea + '\'' +
                ", subAdminArea='" + subAdminArea + '\'' +
                ", locality='" + locality + '\'' +
                ", subLocality='" + subLocality + '\'' +
                ", thoroughfare='" + thoroughfare + '\'' +
                ", subThoroughfare='" + subThoroughfare + '\'' +
                ", premises='" + premises + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", phone='" + phone + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
