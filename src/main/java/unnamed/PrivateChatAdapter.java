/*
 * RecyclerView adapter for a one-to-one chat. Each message's isIncoming picks view type 1, an
 * incoming MessageViewHolder, or view type 2, an OutgoingMessageViewHolder. Binding tells each
 * holder whether to hide the sender name and whether to show the delivered label. Item clicks
 * reach the listener only for incoming rows.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    /**
     * setMessages stores the caller's own list, so later changes to that list appear after a
     * refresh.
     */
    private List<MessageItem> messages = new ArrayList<>();

    private void dispatchItemClick(int position) {
        if (this.listener != null) {
            this.listener.onItemClick(position);
        }
    }

    /**
     * For senders A, A, B, the second row hides its name and the third row shows it. Only the last
     * position, 2 of 3, gets showDelivered.
     */
    public void bindMessage(BaseViewHolder holder, final int position) {
        // The sender name is hidden when the previous message came from the same sender
        holder.bind(this.messages.get(position), position > 0 && this.messages.get(position).getSenderId().equals(this.messages.get(position - 1).getSenderId()), position == this.messages.size() - 1);
        if (holder instanceof MessageViewHolder) {
            // The position is captured when the row is bound, and the listener receives that
            // captured value.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivateChatAdapter.this.dispatchItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BaseViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.private_chat_incoming_item, parent, false));
            case 2:
                return new OutgoingMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.private_chat_outgoing_item, parent, false));
            default:
                return holder;
        }
    }

    /**
     * refresh and refreshAll both redraw every row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.messages.get(position).isIncoming() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
