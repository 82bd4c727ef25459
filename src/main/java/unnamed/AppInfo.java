/*
 * Gson model of one app's detail response; each field is filled from the JSON key in its
 * @SerializedName and read only through the getters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("package")
    @Expose
    private String packageName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("short")
    @Expose
    private String shortDescription;
    @SerializedName("long")
    @Expose
    private String longDescription;
    @SerializedName("link_direct")
    @Expose
    private String directLink;
    @SerializedName("link_google")
    @Expose
    private String googleLink;
    @SerializedName("logo1024x500")
    @Expose
    private String logo;
    /**
     * The download count arrives and is kept as text, not as a number.
     */
    @SerializedName("downloaded")
    @Expose
    private String downloaded;
    @SerializedName("video_file")
    @Expose
    private String videoFile;
    /**
     * Stays null when the response has no "screen" array, so callers of getScreenshots must check
     * for null.
     */
    @SerializedName("screen")
    @Expose
    private List<String> screens = null;

    /**
     * Getter names differ from the JSON keys: teaser is "short", detail is "long", download URL is
     * "link_direct" and store URL is "link_google".
     */
    public String getTeaser() {
        return shortDescription;
    }

    public String getDetail() {
        return longDescription;
    }

    public String getDownloadUrl() {
        return directLink;
    }

    public String getStoreUrl() {
        return googleLink;
    }

    public String getLogoUrl() {
        return logo;
    }

    public String getDownloadCount() {
        return downloaded;
    }

    public String getVideoUrl() {
        return videoFile;
    }

    public List<String> getScreenshots() {
        return screens;
    }

    public long getId() {
        return id;
    }

    public String getPackage() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }
}
