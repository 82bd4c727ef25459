/*
 * A timestamp paired with an app id, both set only in the constructor and Serializable so Java
 * object serialization can carry it. Equality and hashing cover both fields, and a null id equals
 * only another null id.
 */
package unnamed;

import java.io.Serializable;

public class ActiveAppInfo implements Serializable {
    private long timestamp = 0;
    private String appId = null;

    public ActiveAppInfo(long timestamp, String appId) {
        this.timestamp = timestamp;
        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActiveAppInfo that = (ActiveAppInfo) o;

        if (timestamp != that.timestamp) return false;
        return appId != null ? appId.equals(that.appId) : that.appId == null;

    }

    public String getAppId() {
        return this.appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves, so records
        // that are equal under equals() get equal hashes.
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ActiveAppInfo{" +
                "timestamp=" + timestamp +
                ", appId='" + appId + '\'' +
                '}';
    }
}
