package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list variant. The layout manager lays the list out, so positionList has nothing to do.
 */
public class LinearNewMessagesDialog extends NewMessagesDialog {

    @Override
    protected void positionList(int left, int top, int width, int height) {
        // Nothing to do here
    }

    @Override
    protected RecyclerView findMessagesList(View rootView) {
        // The layout manager is set here so it exists before onCreateView sets the adapter.
        RecyclerView list = super.findMessagesList(rootView);
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        return list;
    }

}
