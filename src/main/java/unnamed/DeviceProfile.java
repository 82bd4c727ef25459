/*
 * Collects a device's identity and screen metrics as one serializable value whose fields map to
 * JSON keys through Gson annotations. Every field is a String, including numeric ones such as
 * pixel sizes, density and dpi, so callers format numbers before setting them and parse them after
 * reading. Values are filled through setters one at a time; no constructor is declared, so a new
 * profile starts with all fifteen fields null. LoginRequest copies five of its identity fields,
 * and equals and hashCode treat all fifteen as the profile's value.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a profile can be written with Java serialization; since all fields
 * are Strings, they serialize without extra handling.
 */
public class DeviceProfile implements Serializable {

    @Expose
    @SerializedName("app_user_id")
    private String appUserId;

    @Expose
    @SerializedName("app_version")
    private String appVersion;

    @Expose
    @SerializedName("android_id")
    private String androidId;

    @Expose
    @SerializedName("model")
    private String model;

    /**
     * The JSON key is spelled "manufakturer", so a payload must use that key for Gson to match
     * this field.
     */
    @Expose
    @SerializedName("manufakturer")
    private String manufacturer;

    @Expose
    @SerializedName("sdk_version")
    private String sdkVersion;

    @Expose
    @SerializedName("android_version")
    private String androidVersion;

    /**
     * Physical screen measures in inches, held as text like the other fields; their number format
     * is whatever the setter receives.
     */
    @Expose
    @SerializedName("diagonal_inch")
    private String diagonalInch;

    @Expose
    @SerializedName("width_inch")
    private String widthInch;

    @Expose
    @SerializedName("height_inch")
    private String heightInch;

    /**
     * Pixel dimensions, likewise stored as strings.
     */
    @Expose
    @SerializedName("width_pix")
    private String widthPix;

    @Expose
    @SerializedName("height_pix")
    private String heightPix;

    /**
     * Density and dpi are stored independently, each from its own setter.
     */
    @Expose
    @SerializedName("density")
    private String density;

    @Expose
    @SerializedName("dpi")
    private String dpi;

    /**
     * Set apart from the hardware fields through setIpAddress; like them it takes part in equals
     * and hashCode.
     */
    @Expose
    @SerializedName("ip_address")
    private String ipAddress;

    public void setDensity(String density) {
        this.density = density;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setDiagonalInch(String diagonalInch) {
        this.diagonalInch = diagonalInch;
    }

    public void setWidthInch(String widthInch) {
        this.widthInch = widthInch;
    }

    public void setHeightInch(String heightInch) {
        this.heightInch = heightInch;
    }

    public void setWidthPix(String widthPix) {
        this.widthPix = widthPix;
    }

    public void setHeightPix(String heightPix) {
        this.heightPix = heightPix;
    }

    /**
     * Two profiles are equal only when all fifteen fields match, each compared null-safely, so a
     * null field matches only another null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceProfile that = (DeviceProfile) o;

        return (model != null ? model.equals(that.model) : that.model == null)
                && (manufacturer != null ? manufacturer.equals(that.manufacturer) : that.manufacturer == null)
                && (androidVersion != null ? androidVersion.equals(that.androidVersion) : that.androidVersion == null)
                && (diagonalInch != null ? diagonalInch.equals(that.diagonalInch) : that.diagonalInch == null)
                && (widthInch != null ? widthInch.equals(that.widthInch) : that.widthInch == null)
                && (heightInch != null ? heightInch.equals(that.heightInch) : that.heightInch == null)
                && (widthPix != null ? widthPix.equals(that.widthPix) : that.widthPix == null)
                && (heightPix != null ? heightPix.equals(that.heightPix) : that.heightPix == null)
                && (density != null ? density.equals(that.density) : that.density == null)
                && (dpi != null ? dpi.equals(that.dpi) : that.dpi == null)
                && (sdkVersion != null ? sdkVersion.equals(that.sdkVersion) : that.sdkVersion == null)
                && (appVersion != null ? appVersion.equals(that.appVersion) : that.appVersion == null)
                && (androidId != null ? androidId.equals(that.androidId) : that.androidId == null)
                && (appUserId != null ? appUserId.equals(that.appUserId) : that.appUserId == null)
                && (ipAddress != null ? ipAddress.equals(that.ipAddress) : that.ipAddress == null);
    }

    /**
     * Folds the fifteen fields in a fixed order as result = 31 * result + h, with 0 for null; for
     * a profile whose only non-null field is model, the hash is model.hashCode() times 31 to the
     * fourteenth power, wrapping in int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = model != null ? model.hashCode() : 0;
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (androidVersion != null ? androidVersion.hashCode() : 0);
        result = 31 * result + (diagonalInch != null ? diagonalInch.hashCode() : 0);
        result = 31 * result + (widthInch != null ? widthInch.hashCode() : 0);
        result = 31 * result + (heightInch != null ? heightInch.hashCode() : 0);
        result = 31 * result + (widthPix != null ? widthPix.hashCode() : 0);
        result = 31 * result + (heightPix != null ? heightPix.hashCode() : 0);
        result = 31 * result + (density != null ? density.hashCode() : 0);
        result = 31 * result + (dpi != null ? dpi.hashCode() : 0);
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (androidId != null ? androidId.hashCode() : 0);
        result = 31 * result + (appUserId != null ? appUserId.hashCode() : 0);
        result = 31 * result + (ipAddress != null ? ipAddress.hashCode() : 0);
        return result;
    }

    /**
     * Read by LoginRequest's copying constructor, as are getAppUserId, getAndroidId, getSdkVersion
     * and getAndroidVersion.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getDiagonalInch() {
        return diagonalInch;
    }

    public String getWidthInch() {
        return widthInch;
    }

    public String getHeightInch() {
        return heightInch;
    }

    public String getWidthPix() {
        return widthPix;
    }

    public String getHeightPix() {
        return heightPix;
    }

    public String getDensity() {
        return density;
    }

    public String getDpi() {
        return dpi;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }
}
