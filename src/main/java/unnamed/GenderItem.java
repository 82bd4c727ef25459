/*
 * Value holder for one gender option, holding a label and a drawable resource id where 0 means no
 * icon. Equality and hashing use both fields.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public class GenderItem {
  private String name;
  /**
   * Gender image icon resource (0 in case of {@link UiText#GENDER})
   */
  @DrawableRes
  private int iconRes;

  public GenderItem() {
  }

  public void setIconRes(@DrawableRes int iconRes) {
    this.iconRes = iconRes;
  }

  @DrawableRes
  public int getIconRes() {
    return iconRes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GenderItem that = (GenderItem) o;

    if (iconRes != that.iconRes) return false;
    return name != null ? name.equals(that.name) : that.name == null;
  }

  public String getName() {
    return name;
  }

  /**
   * The name hash times 31, plus the resource id. A null name with iconRes 5 gives 0*31+5 = 5.
   */
  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + iconRes;
    return result;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "GenderItem{" +
        "name='" + name + '\'' +
        ", iconRes=" + iconRes +
        '}';
  }
}
