// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia playback = new AudioMedia();
    private final AudioMedia capture = new AudioMedia();

    public void setOutputRoute(pjmedia_aud_dev_route route, boolean keep) {
    }

    public void refreshDevs() {
    }

    public AudioMedia getPlaybackDevMedia() {
        return playback;
    }

    public AudioMedia getCaptureDevMedia() {
        return capture;
    }
}
