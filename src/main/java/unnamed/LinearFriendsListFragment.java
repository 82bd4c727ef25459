/*
 * List dialog that lays rows out with a LinearLayoutManager, vertical by default, and ignores the
 * measured sizes.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearFriendsListFragment extends FriendsListFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    @Override
    protected RecyclerView findRecyclerView(View view) {
        // Hooked into findRecyclerView so that the layout manager is set before the base class
        // attaches the adapter.
        recyclerView = super.findRecyclerView(view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }

    @Override
    protected void updateListSize(int itemWidth, int itemHeight, int width, int height) {

    }
}
