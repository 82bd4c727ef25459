/*
 * Turns status changes into TimedPresence level updates on a PresenceSink; setSink must be called
 * first.
 */
package unnamed;

public class StatusSender implements StatusTarget {
    private PresenceSink<TimedPresence> sink;

    public StatusSender() {
    }

    void setSink(PresenceSink<TimedPresence> sink) {
        this.sink = sink;
    }

    @Override
    public void clearStatus() {
        this.sink.clearStatus();
    }

    @Override
    public void setBackground() {
        // Levels 0 and 1 are published and level 2 is retracted, so the effective level drops to
        // 1.
        this.sink.publish(new TimedPresence[]{new TimedPresence(), new TimedPresence(true)});
        this.sink.retract(new TimedPresence[]{new TimedPresence(false)});
    }

    @Override
    public void setForeground() {
        // All three levels are published, so the effective level becomes 2.
        this.sink.publish(new TimedPresence[]{new TimedPresence(), new TimedPresence(true), new TimedPresence(false)});
    }
}
