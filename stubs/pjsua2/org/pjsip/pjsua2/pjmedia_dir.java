// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public enum pjmedia_dir {
    PJMEDIA_DIR_ENCODING
}
