/*
 * An unchanging pair of an integer route code and a position. SearchFilterModel produces these for
 * selection changes and applied filters, and equality and hashing use both values.
 */
package unnamed;

public class SearchFilterRouteData {

  private int routeCode;
  private int position;

  public SearchFilterRouteData(int routeCode, int position) {
    this.routeCode = routeCode;
    this.position = position;
  }

  public int getRouteCode() {
    return routeCode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SearchFilterRouteData that = (SearchFilterRouteData) o;

    if (routeCode != that.routeCode) return false;
    return position == that.position;
  }

  /**
   * For example, code 2 with position 3 hashes to 2*31+3 = 65.
   */
  @Override
  public int hashCode() {
    int result = routeCode;
    result = 31 * result + position;
    return result;
  }

  @Override
  public String toString() {
    return "SearchFilterRouteData{" +
        "routeCode=" + routeCode +
        ", position=" + position +
        '}';
  }
}
