/*
 * Gson model of one entry in a category's app list: id, package, title, logo URL and download
 * count.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSummary {

    @SerializedName("app_id")
    @Expose
    private long appId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Read from the 512x512 logo key, unlike AppInfo, which reads the 1024x500 one.
     */
    @SerializedName("logo512x512")
    @Expose
    private String logoUrl;
    /**
     * The download count is kept as text, as in AppInfo.
     */
    @SerializedName("downloaded")
    @Expose
    private String downloaded;

    public String getDownloaded() {
        return downloaded;
    }

    public long getAppId() {
        return appId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }
}
