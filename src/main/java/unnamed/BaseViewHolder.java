/*
 * Base row holder for the chat list; subclasses fill their views from a MessageItem in bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    abstract void bind(MessageItem message, boolean showName, boolean marked);

    BaseViewHolder(View itemView) {
        super(itemView);
    }
}
