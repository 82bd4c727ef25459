/*
 * Holds the device record that RegisterUser and LoginUser return, as Gson-mapped fields with plain
 * getters and a few setters. Besides that data it keeps the p_servers list of URL prefixes and
 * three helpers that translate between a server index and a full URL: indexOfServer finds which
 * prefix a URL contains, stripServer removes it, and prefixServer puts it back. User reaches these
 * through Session.INSTANCE.getDeviceInfo() to store avatars as an index plus a relative path.
 * equals and hashCode cover the same twelve fields, so equal Devices always hash alike.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class Device implements Serializable {

    @Expose
    @SerializedName("exist")
    private String exist;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("user_birthday")
    private String userBirthday;

    @Expose
    @SerializedName("market")
    private int market;

    @Expose
    @SerializedName("user_level")
    private int userLevel;

    /**
     * URL prefixes indexed by server number; when the reply omits p_servers this is null, and the
     * helpers below then return URLs unchanged, apart from prefixServer turning null into an empty
     * string.
     */
    @Expose
    @SerializedName("p_servers")
    private String[] pServers;

    @Expose
    @SerializedName("adv_app_name")
    private String advAppName;

    @Expose
    @SerializedName("adv_app_logo")
    private String advAppLogo;

    @Expose
    @SerializedName("adv_button_id")
    private String advButtonId;

    @Expose
    @SerializedName("new_version_available")
    private int newVersionAvailable;

    @Expose
    @SerializedName("r_time")
    private int rTime;

    @Expose
    @SerializedName("r_num")
    private int rNum;

    @Expose
    @SerializedName("r_next")
    private int rNext;

    @Expose
    @SerializedName("r_change")
    private int rChange;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("app_download_link")
    private String appDownloadLink;

    @Expose
    @SerializedName("app_download_direct")
    private String appDownloadDirect;

    /**
     * Prepends pServers[index] to the path; a null path counts as empty, and an index that is
     * negative, out of range or points at a null entry returns the path untouched. Example: with
     * {"srvA/", "srvB/"}, index 1 and "x.jpg" give "srvB/x.jpg", while index 2 gives "x.jpg".
     */
    String prefixServer(int index, String originalUrl) {
        String url = originalUrl == null ? "" : originalUrl;
        if (index < 0 || pServers == null || index >= pServers.length || pServers[index] == null) {
            //no changes
        } else {
            url = pServers[index].concat(url);
        }
        return url;
    }

    /**
     * Removes every occurrence of pServers[index], not only a leading one, so index 0 turns
     * "srvA/x.jpg" into "x.jpg"; an invalid index returns the input as given, and with a valid
     * index the input must be non-null.
     */
    String stripServer(int index, String prefixedUrl) {
        String url = prefixedUrl;
        if (index < 0 || pServers == null || index >= pServers.length || pServers[index] == null) {
            //no changes
        } else {
            url = url.replace(pServers[index], "");
        }
        return url;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    /**
     * Returns the first index whose prefix appears anywhere in url, or -1 when none does or
     * pServers is null; url must be non-null whenever pServers has entries. With {"srvA/",
     * "srvB/"} and "srvB/x.jpg" it returns 1.
     */
    int indexOfServer(String url) {
        if (pServers != null)
            for (int i = 0; i < pServers.length; i++) {
                if (url.contains(pServers[i]))
                    return i;
            }
        return -1;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setAppDownloadLink(String appDownloadLink) {
        this.appDownloadLink = appDownloadLink;
    }

    public void setAppDownloadDirect(String appDownloadDirect) {
        this.appDownloadDirect = appDownloadDirect;
    }

    public void setNewVersionAvailable(int newVersionAvailable) {
        this.newVersionAvailable = newVersionAvailable;
    }

    /**
     * Compares twelve fields, pServers element by element through Arrays.equals; the advert
     * fields, rNext, rChange and count take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        return newVersionAvailable == device.newVersionAvailable
                && market == device.market
                && userLevel == device.userLevel
                && rTime == device.rTime
                && rNum == device.rNum
                && (exist != null ? exist.equals(device.exist) : device.exist == null)
                && (userId != null ? userId.equals(device.userId) : device.userId == null)
                && (deviceId != null ? deviceId.equals(device.deviceId) : device.deviceId == null)
                && (userBirthday != null ? userBirthday.equals(device.userBirthday) : device.userBirthday == null)
                && (appDownloadLink != null ? appDownloadLink.equals(device.appDownloadLink) : device.appDownloadLink == null)
                && (appDownloadDirect != null ? appDownloadDirect.equals(device.appDownloadDirect) : device.appDownloadDirect == null)
                && Arrays.equals(pServers, device.pServers);
    }

    /**
     * Mixes the same twelve fields as equals with the 31-multiplier scheme, using Arrays.hashCode
     * so arrays with equal contents hash alike, which keeps equal Devices at equal hashes.
     */
    @Override
    public int hashCode() {
        int result = exist != null ? exist.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (userBirthday != null ? userBirthday.hashCode() : 0);
        result = 31 * result + newVersionAvailable;
        result = 31 * result + (appDownloadLink != null ? appDownloadLink.hashCode() : 0);
        result = 31 * result + (appDownloadDirect != null ? appDownloadDirect.hashCode() : 0);
        result = 31 * result + market;
        result = 31 * result + userLevel;
        result = 31 * result + Arrays.hashCode(pServers);
        result = 31 * result + rTime;
        result = 31 * result + rNum;
        return result;
    }

    public String getExist() {
        return exist;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public int getMarket() {
        return market;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Only the exact value 1 means true; 0, 2 or any other number reads as false.
     */
    public boolean isNewVersionAvailable() {
        return newVersionAvailable == 1;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public String getAppDownloadDirect() {
        return appDownloadDirect;
    }

    public String getUserId() {
        return userId;
    }

    public int getRTime() {
        return rTime;
    }

    public int getRNum() {
        return rNum;
    }

    public int getRNext() {
        return rNext;
    }

    public int getRChange() {
        return rChange;
    }

    public int getCount() {
        return count;
    }

    public String getAdvButtonId() {
        return advButtonId;
    }

    public String getAdvAppName() {
        return advAppName;
    }

    public String getAdvAppLogo() {
        return advAppLogo;
    }

    /**
     * Prints a subset of the fields and labels pServers as avatarServers.
     */
    @Override
    public String toString() {
        return "Device{" +
                "exist='" + exist + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", newVersionAvailable=" + newVersionAvailable +
                ", appDownloadLink='" + appDownloadLink + '\'' +
                ", appDownloadDirect='" + appDownloadDirect + '\'' +
                ", market=" + market +
                ", userLevel=" + userLevel +
                ", avatarServers=" + Arrays.toString(pServers) +
                '}';
    }
}
