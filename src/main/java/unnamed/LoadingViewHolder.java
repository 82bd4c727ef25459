package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Loading view where image should ought to be placed
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the placeholder row that PhotoAdapter shows for a null entry.
     */
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
