// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class LogEntry {
    private final String msg;

    LogEntry(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
