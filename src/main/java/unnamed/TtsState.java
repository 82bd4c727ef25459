/*
 * A process-wide speech switch and failure counter. More than three recorded failures turns speech
 * off; only setEnabled turns it back on, and the counter never resets.
 */
package unnamed;

public enum TtsState {

    INSTANCE;

    private boolean enabled;
    private int failureCount = 0;

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void recordFailure() {
        this.failureCount++;

        if (this.failureCount > 3) {
            this.enabled = false;
        }
    }

    public boolean isFailureLimitReached() {
        return (this.failureCount > 3);
    }
}
