// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class MediaFormatVideo {
    public void setWidth(long width) {
    }

    public void setHeight(long height) {
    }

    public void setFpsNum(int fpsNum) {
    }

    public void setFpsDenum(int fpsDenum) {
    }

    public void setMaxBps(long maxBps) {
    }

    public void setAvgBps(long avgBps) {
    }
}
