/*
 * Shows the user list as a vertical grid whose column count and page size come from the measured
 * list and item sizes. The parent fragment calls findRecyclerView while building the view and
 * onLayoutMeasured after layout. It asks isLoadMoreRequired on each scroll-state change.
 * rowsPerPage is set in onLayoutMeasured and read by both paging methods.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridUsersListFragment extends UsersListDialogFragment {
    private GridLayoutManager layoutManager;
    private int rowsPerPage;

    @Override
    protected boolean isLoadMoreRequired(int total) {
        // Example: rowsPerPage 12 and total 40 give a threshold of 16, so paging starts once the
        // first visible position reaches 15. layoutManager must already be set by
        // findRecyclerView. Before measuring, rowsPerPage is 0 and only the last item triggers.
        return layoutManager.findFirstVisibleItemPosition() + 1 >= total - 2f * rowsPerPage;
    }

    @Override
    protected RecyclerView findRecyclerView(View root) {
        RecyclerView recyclerView = super.findRecyclerView(root);
        // Starts with one column until onLayoutMeasured replaces the span count.
        layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    @Override
    protected void onLayoutMeasured(int itemWidth, int itemHeight, int listWidth, int listHeight) {
        // Number of columns that fit: 1080 px divided by 300 px gives 3. A result of 0 is raised
        // to 1 for the layout and the page size.
        int spanCount = (int) Math.floor(listWidth * 1f / itemWidth);
        layoutManager.setSpanCount(spanCount == 0 ? 1 : spanCount);
        int columnsCount = spanCount == 0 ? 1 : spanCount;
        // Example: 1600 px high over 400 px items gives 4 rows, so rowsPerPage is 4 × 3 = 12 items
        // on one screen and the page size is 24.
        int rowsCount = (int) Math.floor(listHeight * 1f / itemHeight);
        rowsPerPage = (int) Math.ceil(rowsCount * columnsCount);
        setPageSize(rowsPerPage * 2);
    }

    @Override
    protected int getPageSize() {
        // Matches the value passed to setPageSize: two screens of items, or 0 before measuring.
        return rowsPerPage * 2;
    }
}
