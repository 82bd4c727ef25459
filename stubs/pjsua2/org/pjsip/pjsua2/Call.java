// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The far end answers at once: makeCall reports CONFIRMED to onCallState, then active audio and video to
 * onCallMediaState; hangup reports DISCONNECTED. Callbacks run on the calling thread.
 * The far end is a media server: account u<id> publishes by calling <id>@host, others watch by calling
 * the same number; when the publisher hangs up, the server ends the watchers' calls (DISCONNECTED).
 */
public class Call {
    private static final int VIDEO_INDEX = 1;
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    private final Account account;
    private final pjsip_role_e role;
    private String number = "";
    private final AudioMedia audio = new AudioMedia();
    private volatile pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private volatile boolean sendingVideo;

    public Call(Account account, int callId) {
        this.account = account;
        role = callId == pjsua2.INVALID_ID ? pjsip_role_e.PJSIP_ROLE_UAC : pjsip_role_e.PJSIP_ROLE_UAS;
    }

    public void makeCall(String uri, CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) throw Endpoint.error("makeCall: call already used");
        number = user(uri);
        CALLS.add(this);
        setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        onCallMediaState(new OnCallMediaStateParam());
    }

    /** A final status of 300 or more rejects the incoming call; anything else accepts it. */
    public void answer(CallOpParam prm) throws Exception {
        if (role != pjsip_role_e.PJSIP_ROLE_UAS || state != pjsip_inv_state.PJSIP_INV_STATE_NULL)
            throw Endpoint.error("answer: no incoming call");
        if (prm.statusCode != null && prm.statusCode.swigValue() >= 300) {
            setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        } else {
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
            onCallMediaState(new OnCallMediaStateParam());
        }
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (!isActive()) throw Endpoint.error("hangup: call not active");
        end();
        if (account != null && user(account.idUri).equals("u" + number)) {
            for (Call watcher : CALLS) if (watcher.number.equals(number)) watcher.end();
        }
    }

    private void end() {
        CALLS.remove(this);
        sendingVideo = false;
        setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }

    /** The user part of a SIP URI: "sip:u7@host:5060;transport=tcp" gives "u7". */
    private static String user(String uri) {
        return uri.replaceFirst("^sip:", "").split("[@;]")[0];
    }

    public CallInfo getInfo() {
        CallMediaInfoVector media = new CallMediaInfoVector();
        if (isActive()) {
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE,
                    pjsua2.INVALID_ID, pjsua2.INVALID_ID));
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE, 0, 0));
        }
        return new CallInfo(state, role, media);
    }

    public Media getMedia(int index) {
        return isActive() && index == 0 ? audio : null;
    }

    public void vidSetStream(pjsua_call_vid_strm_op op, CallVidSetStreamParam prm) throws Exception {
        if (!isActive()) throw Endpoint.error("vidSetStream: call not active");
        if (op == pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT) sendingVideo = true;
    }

    /** Index -1 asks about any video stream. */
    public boolean vidStreamIsRunning(int index, pjmedia_dir dir) {
        return sendingVideo && (index < 0 || index == VIDEO_INDEX);
    }

    public boolean isActive() {
        return state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    }

    public void delete() {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallState(OnCallStateParam prm) {
    }

    private void setState(pjsip_inv_state newState) {
        state = newState;
        onCallState(new OnCallStateParam());
    }
}
