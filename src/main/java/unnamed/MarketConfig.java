/*
 * Process-wide settings for the market screens: drawable, sound, color and dimension resource ids,
 * grid counts, and the list of menu items. Screens read these values through the getters when they
 * build themselves.
 */
package unnamed;

import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public enum MarketConfig {
  INSTANCE;

  private int startIconRes = R.drawable.start;
  private int menuSoundRes = R.raw.menu_sound;
  private int backgroundRes;
  private int columnCount = 2;
  private int spanCount = 1;

  private int marketRes = R.drawable.market;
  private int textColor = R.color.adv_text_color;
  private int textSize = R.dimen.adv_text_size;
  /**
   * Stays null until the first addItem, so getItems returns null before then and menu screens skip
   * drawing. addItem does not check for duplicates.
   */
  public List<MarketItem> items;

  public void addItem(MarketItem item) {
    if (items == null) {
      items = new ArrayList<>();
    }
    items.add(item);
  }

  {
    // Runs during enum construction, so the background is set before any caller can read it.
    backgroundRes = R.drawable.bg;
  }

  /**
   * Returns the singleton so calls can be chained.
   */
  public MarketConfig withStartIcon(@DrawableRes int resource) {
    startIconRes = resource;
    return this;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void setSpanCount(int spanCount) {
    this.spanCount = spanCount;
  }

  public int getBackgroundRes() {
    return backgroundRes;
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller change the config.
   */
  public List<MarketItem> getItems() {
    return items;
  }

  public int getStartIconRes() {
    return startIconRes;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public int getSpanCount() {
    return spanCount;
  }

  public int getMarketRes() {
    return marketRes;
  }

  public int getTextColor() {
    return textColor;
  }

  public int getTextSize() {
    return textSize;
  }

  public int getMenuSoundRes() {
    return menuSoundRes;
  }
}
