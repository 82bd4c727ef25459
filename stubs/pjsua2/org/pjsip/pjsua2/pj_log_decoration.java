// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public enum pj_log_decoration {
    PJ_LOG_HAS_NEWLINE, PJ_LOG_HAS_CR;

    public int swigValue() {
        return 1 << ordinal();
    }
}
