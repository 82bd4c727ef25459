// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public enum pjsua_call_media_status {
    PJSUA_CALL_MEDIA_ACTIVE, PJSUA_CALL_MEDIA_REMOTE_HOLD
}
