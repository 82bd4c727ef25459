/*
 * Followers dialog that lays out its list as a vertical LinearLayoutManager and ignores the
 * measured bounds.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearFollowersDialog extends BaseFollowersDialog {

	@Override
	protected RecyclerView findRecyclerView(View view) {
		// The layout manager is set while the list is first looked up, before onCreateView sets
		// the adapter.
		RecyclerView recyclerView = super.findRecyclerView(view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
		return recyclerView;
	}

	@Override
	protected void setDialogBounds(int leftMargin, int topMargin, int width, int height) {
		// nop
	}

}
