package unnamed;

/**
 * How long, in ms, a paused camera call (connect) or a paused watched stream (read) waits for a
 * surface before it hangs up.
 */
public enum TimeoutConfig {
    INSTANCE;

    private long connectTimeout;
    private long readTimeout;

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getChannelPauseTimeout() {
        return connectTimeout;
    }

    public long getStreamPauseTimeout() {
        return readTimeout;
    }
}
