/*
 * Contract for loading categories, which reports either the list or an integer error code.
 */
package unnamed;

import java.util.List;

public interface CategoryLoader extends BidirectionalCallbacks{
  public void loadCategories(final Callback2<List<Category>, Integer> callback);
}
