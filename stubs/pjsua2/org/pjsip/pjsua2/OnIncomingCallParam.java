// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
    private int callId;

    public int getCallId() {
        return callId;
    }
}
