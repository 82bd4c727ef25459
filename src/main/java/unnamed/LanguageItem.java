/*
 * Value holder for one language row, with a display name and a preformatted count string but no
 * icon. Equality and hashing use both fields, with null equal to null.
 */
package unnamed;

public class LanguageItem {
  private String name;
  private String count;

  public LanguageItem() {
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LanguageItem that = (LanguageItem) o;

    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    return count != null ? count.equals(that.count) : that.count == null;
  }

  public String getName() {
    return name;
  }

  /**
   * A 31-based fold of name, then count, counting null as 0. Name "a" with a null count gives
   * 97*31 = 3007.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (count != null ? count.hashCode() : 0);
    return result;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "LanguageItem{" +
        "name='" + name + '\'' +
        ", count='" + count + '\'' +
        '}';
  }
}
