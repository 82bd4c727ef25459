// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public enum pjsua_call_vid_strm_op {
    PJSUA_CALL_VID_STRM_START_TRANSMIT, PJSUA_CALL_VID_STRM_SEND_KEYFRAME
}
