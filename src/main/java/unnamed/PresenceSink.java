/*
 * Publishes or retracts this app's own presence levels, or clears its queued status.
 */
package unnamed;

public interface PresenceSink<P extends Presence> {
    void publish(P... statusUpdates);

    void retract(P... statusUpdates);

    void clearStatus();
}
