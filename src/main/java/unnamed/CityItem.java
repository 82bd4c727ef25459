/*
 * Value holder for one city row, with a display name, a count string and an icon URL, any of which
 * may be null. It has setters only, and its equality, hashing and text form are all built from
 * those three fields.
 */
package unnamed;

public class CityItem {
  private String name;
  private String count;
  private String iconUrl;

  public CityItem() {
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  /**
   * Two items are equal only when all three fields match, with null matching null. Because
   * getClass is compared, a subclass instance never equals a CityItem.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CityItem cityItem = (CityItem) o;

    if (name != null ? !name.equals(cityItem.name) : cityItem.name != null) return false;
    if (count != null ? !count.equals(cityItem.count) : cityItem.count != null) return false;
    return iconUrl != null ? iconUrl.equals(cityItem.iconUrl) : cityItem.iconUrl == null;
  }

  /**
   * Folds the three field hashes with multiplier 31, counting null as 0. For name "a" and both
   * other fields null, the result is 97*31*31 = 93217.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (count != null ? count.hashCode() : 0);
    result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CityItem{" +
        "name='" + name + '\'' +
        ", count='" + count + '\'' +
        ", iconUrl='" + iconUrl + '\'' +
        '}';
  }
}
