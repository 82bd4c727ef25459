/*
 * Immutable pair of a route code and optional text, compared by value.
 */
package unnamed;

public class ReportRouteData {
    private int routeCode;
    private String text;

    public ReportRouteData(int routeCode, String text) {
        this.routeCode = routeCode;
        this.text = text;
    }

    public int getRouteCode() {
        return routeCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReportRouteData that = (ReportRouteData) o;

        // Equal only when the codes match and the texts are both null or equal.
        if (routeCode != that.routeCode) return false;
        return text != null ? text.equals(that.text) : that.text == null;

    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // With code 1 and null text, the hash is 31 * 1 + 0 = 31; code 0 with null text gives 0.
        int result = routeCode;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SendReportRouteData{" +
                "routeCode=" + routeCode +
                ", text='" + text + '\'' +
                '}';
    }
}
