/*
 * Lays out the blocked list with a vertical, non-reversed LinearLayoutManager. The manager is set
 * when onCreateView looks up the list.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearBlackListDialogFragment extends BlackListDialogFragment {
  @Override protected RecyclerView findRecyclerView(View rootView) {
    RecyclerView rv = super.findRecyclerView(rootView);
    rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    return rv;
  }

  /**
   * Left empty, so the item and list sizes measured in onCreateView have no effect here.
   */
  @Override protected void applyLayout(int deltaX, int deltaY, int width, int height) {
  }

}
