/*
 * Fills an outgoing chat row from a MessageItem: an optional sender name, then the text shown as
 * an image, as HTML with tappable links, or as plain text, then the sent time and an optional
 * delivered label.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class OutgoingMessageViewHolder extends BaseViewHolder {
    private ImageView attachmentImageView;
    private TextView dateView;
    private TextView deliveredView;
    private TextView messageView;
    private TextView nameView;

    OutgoingMessageViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(AppResources.id.tv_name);
        this.messageView = (TextView) view.findViewById(AppResources.id.tv_message);
        this.dateView = (TextView) view.findViewById(AppResources.id.tv_date);
        this.deliveredView = (TextView) view.findViewById(AppResources.id.tv_delivered);
        this.attachmentImageView = (ImageView) view.findViewById(AppResources.id.iv_attachment_image);
    }

    @Override
    void bind(MessageItem item, boolean hideName, boolean showDelivered) {
        // Recycled holders keep the previous row's state, so the image, text and name are reset
        // first. 8 is View.GONE and 0 is View.VISIBLE.
        this.attachmentImageView.setVisibility(8);
        this.messageView.setText("");
        this.nameView.setText("");
        if (hideName) {
            this.nameView.setVisibility(8);
        } else {
            this.nameView.setVisibility(0);
            this.nameView.setText(item.getSenderName());
        }
        String text = item.getDisplayText();
        // A message that is just a .jpg address is shown as an image attachment
        if (text.matches("^.+\\.(([jJ][pP][gG]))$")) {
            // The extension check ignores case, so ".JPG" also matches. The whole text is loaded
            // as the image address, and the message text stays empty.
            Picasso.with(this.itemView.getContext()).load(text).into(this.attachmentImageView);
            this.attachmentImageView.setVisibility(0);
        } else if (MessageLinkHelper.containsLink(text)) {
            // API 24 and up use the fromHtml overload that takes flags, where 0 is the legacy
            // mode.
            if (Build.VERSION.SDK_INT >= 24) {
                this.messageView.setText(Html.fromHtml(MessageLinkHelper.toHtmlLinks(text), 0));
            } else {
                this.messageView.setText(Html.fromHtml(MessageLinkHelper.toHtmlLinks(text)));
            }
            // Taps on the anchors reach ChatLinkMovementMethod only once it is set here.
            this.messageView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        } else {
            this.messageView.setText(text);
        }
        this.dateView.setText(item.getSentTime());
        // The adapter passes true only for the last message in the list.
        if (showDelivered) {
            this.deliveredView.setVisibility(0);
            this.deliveredView.setText(UiText.DELIVERED.getValue());
            return;
        }
        this.deliveredView.setVisibility(8);
    }
}
