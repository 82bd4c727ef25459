// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

/** Start-up calls succeed. Errors thrown by the other classes are logged to the LogWriter given to libInit. */
public class Endpoint {
    private static LogConfig logConfig;
    private final AudDevManager audDevManager = new AudDevManager();
    private final VidDevManager vidDevManager = new VidDevManager();

    public void libCreate() {
    }

    public Version libVersion() {
        return new Version();
    }

    public void libInit(EpConfig config) {
        logConfig = config.getLogConfig();
    }

    public void transportCreate(pjsip_transport_type_e type, TransportConfig config) {
    }

    public void libStart() {
    }

    public VidCodecParam getVideoCodecParam(String codecId) {
        return new VidCodecParam();
    }

    public void setVideoCodecParam(String codecId, VidCodecParam param) {
    }

    public void codecSetPriority(String codecId, short priority) {
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public VidDevManager vidDevManager() {
        return vidDevManager;
    }

    /** Logs msg at level 1, with the configured line-end decorations, and returns it as an exception to throw. */
    static Exception error(String msg) {
        LogConfig cfg = logConfig;
        if (cfg != null && cfg.writer != null && cfg.level >= 1) {
            String line = msg;
            if ((cfg.decor & pj_log_decoration.PJ_LOG_HAS_CR.swigValue()) != 0) line += "\r";
            if ((cfg.decor & pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()) != 0) line += "\n";
            cfg.writer.write(new LogEntry(line));
        }
        return new Exception(msg);
    }
}
