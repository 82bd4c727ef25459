// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class UaConfig {
    public void setUserAgent(String userAgent) {
    }

    public void setNatTypeInSdp(int type) {
    }

    public void setThreadCnt(long count) {
    }

    public void setMainThreadOnly(boolean mainThreadOnly) {
    }
}
