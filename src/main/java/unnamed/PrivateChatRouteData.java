/*
 * Value object that pairs an integer route code with an optional string payload. Equality and hash
 * code cover both fields and accept a null payload.
 */
package unnamed;

public class PrivateChatRouteData {
    private String data;
    private int routeCode;

    public PrivateChatRouteData(int routeCode, String data) {
        this.routeCode = routeCode;
        this.data = data;
    }

    public int getRouteCode() {
        return this.routeCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PrivateChatRouteData that = (PrivateChatRouteData) o;
        if (this.routeCode != that.routeCode) {
            return false;
        }
        // Two null payloads count as equal.
        if (this.data != null) {
            return this.data.equals(that.data);
        }
        if (that.data != null) {
            return false;
        }
        return true;
    }

    public String getData() {
        return this.data;
    }

    @Override
    public int hashCode() {
        // Uses the standard multiplier of 31, so code 2 with null data hashes to 62. Equal objects
        // always give equal hashes.
        return (this.routeCode * 31) + (this.data != null ? this.data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PrivateChatRouteData{routeCode=" + this.routeCode + ", data='" + this.data + '\'' + '}';
    }
}
