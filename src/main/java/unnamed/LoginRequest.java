/*
 * Carries the five identity values a login needs, taken from a DeviceProfile and exposed through
 * getters only, so after construction the object does not change.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("app_version")
    private String appVersion;

    @Expose
    @SerializedName("app_user_id")
    private String appUserId;

    @Expose
    @SerializedName("android_id")
    private String androidId;

    @Expose
    @SerializedName("sdk_version")
    private String sdkVersion;

    @Expose
    @SerializedName("android_version")
    private String androidVersion;

    /**
     * Leaves all five fields null.
     */
    public LoginRequest() {
    }

    /**
     * Reads the five values once; later setter calls on the profile do not reach this request, and
     * a null profile throws NullPointerException.
     */
    public LoginRequest(DeviceProfile profile) {
        this.androidId = profile.getAndroidId();
        this.appUserId = profile.getAppUserId();
        this.appVersion = profile.getAppVersion();
        this.sdkVersion = profile.getSdkVersion();
        this.androidVersion = profile.getAndroidVersion();
    }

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
}
