/*
 * Presence that also carries its creation time in milliseconds, serialized as start_timestamp. The
 * no-argument constructor gives level 0, away true gives 1, and away false gives 2.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimedPresence extends Presence {
    @Expose
    @SerializedName("start_timestamp")
    private final long startTimeMillis;

    public TimedPresence() {
        setLevel(0);
        startTimeMillis = System.currentTimeMillis();
    }

    public TimedPresence(boolean away) {
        setLevel(away ? 1 : 2);
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            if(!super.equals(o)) {
                return false;
            } else {
                TimedPresence other = (TimedPresence)o;
                // Equal only with the same level and the same creation millisecond, so separately
                // created presences of one level normally differ.
                return this.startTimeMillis == other.startTimeMillis;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit time into 32 bits by XOR of its halves and combines it with the level
        // hash using 31.
        return 31 * result + (int)(this.startTimeMillis ^ this.startTimeMillis >>> 32);
    }

    @Override
    public String toString() {
        return "BasePresence{startTimeMillis=" + this.startTimeMillis + '}';
    }
}
