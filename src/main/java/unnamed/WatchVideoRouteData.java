/*
 * Carries one instruction from presenter to view: an int route code plus optional strings, such as
 * a message or permission names, compared and hashed by array contents.
 */
package unnamed;

import java.util.Arrays;

public class WatchVideoRouteData {

    private int routeCode;

    private String[] routeData;

    /**
     * The array is kept as given, not copied, may be null, and getRouteData returns that same
     * array.
     */
    public WatchVideoRouteData(int routeCode, String[] data) {

        this.routeCode = routeCode;
        this.routeData = data;
    }

    public int getRouteCode() {
        return routeCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WatchVideoRouteData that = (WatchVideoRouteData) o;

        if (routeCode != that.routeCode) return false;
        // Arrays.equals treats two null arrays as equal.
        return Arrays.equals(routeData, that.routeData);
    }

    @Override
    public int hashCode() {
        int result = routeCode;
        result = 31 * result + Arrays.hashCode(routeData);
        return result;
    }

    public String[] getRouteData() {

        return routeData;
    }

    @Override
    public String toString() {
        return "WatchVideoRouteData{" +
                "routeCode=" + routeCode +
                ", routeData=" + Arrays.toString(routeData) +
                '}';
    }
}
