// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class CallInfo {
    private final pjsip_inv_state state;
    private final pjsip_role_e role;
    private final CallMediaInfoVector media;

    CallInfo(pjsip_inv_state state, pjsip_role_e role, CallMediaInfoVector media) {
        this.state = state;
        this.role = role;
        this.media = media;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_role_e getRole() {
        return role;
    }
}
