/*
 * Holds one process-wide finished flag, volatile so a value set on one thread is seen by reads on
 * others.
 */
package unnamed;

public enum FinishedState {
    INSTANCE;

    private volatile boolean finished;

    FinishedState() {
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }
}
