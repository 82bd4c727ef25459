/*
 * Extends Presence with media sources parsed by Gson: RTMP and SIP video URIs, a web video URL and
 * a list of web photo URLs. The three with* methods treat these sources as alternatives: each
 * stores its own value, clears the other three, and returns this same object. After any of these
 * calls, at most one source is non-null. Objects parsed from JSON are not bound by that rule and
 * may carry several sources at once.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsersListPresence extends Presence {

    @Expose @SerializedName("rtmp_video_uri")private String rtmpVideoUri;
    @Expose @SerializedName("web_photo_urls")private ArrayList<String> webPhotoUrls;
    @Expose @SerializedName("sip_video_uri")private String sipVideoUri;
    @Expose @SerializedName("web_video_url")private String webVideoUrl;

    public UsersListPresence() {
    }

    /**
     * Passes the level on to Presence; toString reads it back through getLevel.
     */
    public UsersListPresence(final int level) {
        super(level);
    }

    public UsersListPresence withWebPhotoUrls(final ArrayList<String> webPhotoUrls) {
        // This changes the object in place and stores the list reference as given, so later
        // changes to that list show up here.
        this.webPhotoUrls = webPhotoUrls;
        sipVideoUri = null;
        rtmpVideoUri = null;
        webVideoUrl = null;
        return this;
    }

    public String getSipVideoUri() {
        return sipVideoUri;
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public String getRtmpVideoUri() {
        return rtmpVideoUri;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        final UsersListPresence that = (UsersListPresence) o;

        if (webPhotoUrls != null ? !webPhotoUrls.equals(that.webPhotoUrls) : that.webPhotoUrls != null) return false;
        if (webVideoUrl != null ? !webVideoUrl.equals(that.webVideoUrl) : that.webVideoUrl != null) return false;
        return rtmpVideoUri != null ? rtmpVideoUri.equals(that.rtmpVideoUri) : that.rtmpVideoUri == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (webPhotoUrls != null ? webPhotoUrls.hashCode() : 0);
        result = 31 * result + (webVideoUrl != null ? webVideoUrl.hashCode() : 0);
        result = 31 * result + (rtmpVideoUri != null ? rtmpVideoUri.hashCode() : 0);
        return result;
    }

    public UsersListPresence withWebVideoUrl(final String webVideoUrl) {
        this.webVideoUrl = webVideoUrl;
        // Example: withRtmpVideoUri("a") followed by withWebVideoUrl("b") leaves webVideoUrl as
        // "b" and the other three null, because this call wipes the RTMP value.
        sipVideoUri = null;
        rtmpVideoUri = null;
        webPhotoUrls = null;
        return this;
    }

    public UsersListPresence withRtmpVideoUri(final String rtmpVideoUri) {
        this.rtmpVideoUri = rtmpVideoUri;
        sipVideoUri = null;
        webVideoUrl = null;
        webPhotoUrls = null;
        return this;
    }

    @Override
    public String toString() {
        return "UsersListPresence{" +
                "level=" + getLevel()+
                "'webPhotoUrls='" + webPhotoUrls + '\'' +
                ", videoUrl='" + webVideoUrl + '\'' +
                ", tvUrl='" + rtmpVideoUri + '\'' +
                '}';
    }
}
