/*
 * Process-wide holder of the SIP config that call URIs are built from, plus audio and video flags
 * read when a VideoSpec's flipped value is set.
 */
package unnamed;

public enum SipSettings {
    INSTANCE;

    private SipConfig config;
    private boolean audioEnabled;
    private boolean videoEnabled;

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setConfig(SipConfig config) {
        this.config = config;
    }

    public SipConfig getConfig() {
        return config;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
