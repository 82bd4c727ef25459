/*
 * Presence payload describing a video stream: aspect ratio, rotation, flip and stream addresses,
 * with Gson names in snake_case. The camera source builds it through the chaining setters, and the
 * presenter sets its level and publishes it. The presenter also reads cameraRotation,
 * sourceRotation and flipped back to compute the preview rotation. Both constructors also build
 * the values passed to retract.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VStreamPresence extends Presence {
    @Expose
    @SerializedName("aspect_ratio")
    private float aspectRatio;
    @Expose
    @SerializedName("camera_rotation")
    private int cameraRotation;
    @Expose
    @SerializedName("web_video_url")
    private String webVideoUrl;
    @Expose
    @SerializedName("sip_audio_uri")
    private String sipAudioUri;
    @Expose
    @SerializedName("rtmp_video_uri")
    private String rtmpVideoUri;
    private boolean flipped;
    @Expose
    @SerializedName("sip_video_uri")
    private String sipVideoUri;
    @Expose
    @SerializedName("web_photo_urls")
    private ArrayList<String> webPhotoUrls;
    /**
     * Stays -1 unless the camera source sets it from a mirrored video spec's orientation.
     */
    private int sourceRotation = -1;

    public VStreamPresence() {
    }

    /**
     * Passes the level to Presence; the presenter builds its retractions with level 6 this way.
     */
    public VStreamPresence(int level) {
        super(level);
    }

    /**
     * Each setter returns this, so buildPresence can chain them in one expression.
     */
    public VStreamPresence setFlipped(boolean flipped) {
        this.flipped = flipped;
        return this;
    }

    public VStreamPresence setCameraRotation(int cameraRotation) {
        this.cameraRotation = cameraRotation;
        return this;
    }

    public VStreamPresence setSourceRotation(int sourceRotation) {
        this.sourceRotation = sourceRotation;
        return this;
    }

    public String getSipVideoUri() {
        return sipVideoUri;
    }

    public VStreamPresence setSipVideoUri(String sipVideoUri) {
        this.sipVideoUri = sipVideoUri;
        return this;
    }

    public VStreamPresence setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Fails unless Presence.equals also holds.
        if (!super.equals(o)) return false;

        VStreamPresence that = (VStreamPresence) o;

        // Float.compare treats NaN as equal to itself and +0.0 as different from -0.0. flipped and
        // sourceRotation are not compared, so two presences that differ only there are equal.
        if (Float.compare(that.aspectRatio, aspectRatio) != 0) return false;
        if (cameraRotation != that.cameraRotation) return false;
        if (sipVideoUri != null ? !sipVideoUri.equals(that.sipVideoUri) : that.sipVideoUri != null)
            return false;
        if (webPhotoUrls != null ? !webPhotoUrls.equals(that.webPhotoUrls) : that.webPhotoUrls != null)
            return false;
        if (webVideoUrl != null ? !webVideoUrl.equals(that.webVideoUrl) : that.webVideoUrl != null)
            return false;
        if (sipAudioUri != null ? !sipAudioUri.equals(that.sipAudioUri) : that.sipAudioUri != null)
            return false;
        return rtmpVideoUri != null ? rtmpVideoUri.equals(that.rtmpVideoUri) : that.rtmpVideoUri == null;

    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (sipVideoUri != null ? sipVideoUri.hashCode() : 0);
        // Both zeros hash to 0 because -0.0f != +0.0f is false. Other values use their bit
        // pattern, which stays consistent with Float.compare in equals.
        result = 31 * result + (aspectRatio != +0.0f ? Float.floatToIntBits(aspectRatio) : 0);
        result = 31 * result + cameraRotation;
        result = 31 * result + (webPhotoUrls != null ? webPhotoUrls.hashCode() : 0);
        result = 31 * result + (webVideoUrl != null ? webVideoUrl.hashCode() : 0);
        result = 31 * result + (sipAudioUri != null ? sipAudioUri.hashCode() : 0);
        result = 31 * result + (rtmpVideoUri != null ? rtmpVideoUri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the level and the serialized fields, but not flipped or sourceRotation.
        return "VStreamPresence{" +
                "level=" + getLevel() +
                ", sipVideoUri='" + sipVideoUri + '\'' +
                ", aspectRatio=" + aspectRatio +
                ", cameraRotation=" + cameraRotation +
                ", webPhotoUrls=" + webPhotoUrls +
                ", webVideoUrl='" + webVideoUrl + '\'' +
                ", sipAudioUri='" + sipAudioUri + '\'' +
                ", rtmpVideoUri='" + rtmpVideoUri + '\'' +
                '}';
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public ArrayList<String> getWebPhotoUrls() {
        return webPhotoUrls;
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public String getSipAudioUri() {
        return sipAudioUri;
    }

    public String getRtmpVideoUri() {
        return rtmpVideoUri;
    }

    public int getSourceRotation() {
        return sourceRotation;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
