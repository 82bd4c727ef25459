/*
 * View contract for the category market: the item list, server-error and no-network screens, and
 * Converter calls for single items and integer codes.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public interface MarketView extends Converter<CategoryItem, Integer>{
  public void showItems(CopyOnWriteArrayList<CategoryItem> result);
  public void showNetworkError();
  public void showNoNetwork();
}
