/*
 * Value holder for one country row, read by CountryItemAdapter, with a name, a preformatted count
 * string and an icon URL, any of which may be null. Equality and hashing cover all three fields,
 * so lists of these compare element by element inside SearchFilterViewState.
 */
package unnamed;

public class CountryItem {
  private String name;
  private String count;
  private String iconUrl;

  public CountryItem() {
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  /**
   * Compares field by field and tolerates nulls. Because getClass is compared, a subclass instance
   * is never equal to this class.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CountryItem that = (CountryItem) o;

    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (count != null ? !count.equals(that.count) : that.count != null) return false;
    return iconUrl != null ? iconUrl.equals(that.iconUrl) : that.iconUrl == null;
  }

  public String getName() {
    return name;
  }

  /**
   * Consistent with equals: a 31-based fold of the name, count and iconUrl hashes, where null
   * fields contribute 0.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (count != null ? count.hashCode() : 0);
    result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
    return result;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "CountryItem{" +
        "name='" + name + '\'' +
        ", count='" + count + '\'' +
        ", iconUrl='" + iconUrl + '\'' +
        '}';
  }
}
