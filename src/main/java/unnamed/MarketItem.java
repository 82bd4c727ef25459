/*
 * A menu entry whose icon, id and header are mapped for Gson, plus a local drawable id. Equality
 * and hash code depend on the id alone.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketItem {
  @Expose
  @SerializedName("icon")
  private String icon;

  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("header")
  private String header;
  /**
   * Has no Expose or SerializedName, so Gson leaves it out when set to honor Expose.
   */
  private int iconResId;

  public void setId(String id) {
    this.id = id;
  }

  public String getIcon() {
    return icon;
  }

  public void setIconResId(int iconResId) {
    this.iconResId = iconResId;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getHeader() {
    return header;
  }

  @Override public boolean equals(Object o) {
    // Any two items with the same id are equal whatever their header or icon, for example two
    // start items built with id "start".
    if (o instanceof MarketItem) {
      return id.equals(((MarketItem) o).getId());
    }
    return super.equals(o);
  }

  @Override public int hashCode() {
    // Falls back to the identity hash when the id is null.
    return id == null ? super.hashCode() : id.hashCode();
  }

  public int getIconResId() {
    return iconResId;
  }

  public String getId() {
    return id;
  }
}
