package unnamed;

/**
 * Own presence channel (from GetStatusSetting) and the delay before the app counts as in the
 * background.
 */
public enum PresenceState {
    INSTANCE;

    private volatile WebSocketChannelParams settings;
    private long interval;

    public WebSocketChannelParams getSettings() {
        return settings;
    }

    public void setSettings(WebSocketChannelParams settings) {
        this.settings = settings;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
