/*
 * A menu screen laid out as a vertical staggered grid using the configured counts and filled by a
 * tile adapter.
 */
package unnamed;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class GridMenuFragment extends MarketFragmentBase {
  @Override public RecyclerView.LayoutManager createLayoutManager(int orientaion) {
    // Landscape uses columnCount and every other orientation uses spanCount. With the defaults
    // that gives 2 columns in landscape and 1 in portrait.
    return orientaion == Configuration.ORIENTATION_LANDSCAPE ? new StaggeredGridLayoutManager(MarketConfig.INSTANCE.getColumnCount(),
        StaggeredGridLayoutManager.VERTICAL) : new StaggeredGridLayoutManager(MarketConfig.INSTANCE.getSpanCount(),
        StaggeredGridLayoutManager.VERTICAL);
  }

  /**
   * Subclasses can override this to supply a different tile adapter.
   */
  protected TileMenuAdapter createTileAdapter() {
    return new TileMenuAdapter();
  }

  @Override protected MenuAdapter createAdapter() {
    return createTileAdapter();
  }
}
