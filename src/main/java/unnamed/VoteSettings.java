/*
 * Serializable, Gson-mapped pair of a run count and a voted flag, read from the keys "run_count"
 * and "is_voted"; two instances are equal when both fields match, and hashCode is built from the
 * same two fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteSettings implements Serializable {

    @SerializedName("run_count")
    @Expose
    private int runCount;

    @SerializedName("is_voted")
    @Expose
    private boolean isVoted;

    public VoteSettings(){}

    public VoteSettings(int count, boolean voted) {
        runCount = count;
        isVoted = voted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public boolean isVoted() {
        return isVoted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoteSettings that = (VoteSettings) o;

        return runCount == that.runCount && isVoted == that.isVoted;
    }

    public int getRunCount() {
        return runCount;
    }

    @Override
    public int hashCode() {
        int result = runCount;
        // Mixes in the flag as 1 or 0, e.g. runCount 3 and voted true give 31 * 3 + 1 = 94.
        result = 31 * result + (isVoted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VoteSettings{" +
                "runCount=" + runCount +
                ", isVoted=" + isVoted +
                '}';
    }
}
