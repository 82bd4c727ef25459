/*
 * Receives either the loaded categories or an integer error type.
 */
package unnamed;

import java.util.List;

public interface LoadCallback {
  public void onItemsLoaded(List<Category> result);
  public void onLoadError(int errorType);
}
