/*
 * Handles the three kinds of menu click: the market tile, a menu item, and an advert by id.
 */
package unnamed;

public interface MenuRouter {
  public void marketClick();
  public void menuClick(MarketItem item);
  public void advertClick(String id);
}
