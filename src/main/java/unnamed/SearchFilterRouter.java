/*
 * Navigation callbacks that receive the filter dialog when it completes or is cancelled.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface SearchFilterRouter {
  public void routeToDone(final DialogFragment dialogFragment);
  public void routeToCancel(final DialogFragment dialogFragment);
}
