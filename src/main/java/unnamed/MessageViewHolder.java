/*
 * Binds one chat row: sender name and avatar when showName is false, then an image attachment,
 * linkified HTML text or plain text, and the sent time. Each bind resets the attachment and the
 * body first, so a recycled row does not keep the previous message's content.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

class MessageViewHolder extends BaseViewHolder {

    private TextView nameText;
    private ImageView avatarView;
    private TextView bodyText;
    private TextView dateText;
    private ImageView attachmentView;

    MessageViewHolder(View itemView) {
        super(itemView);

        this.nameText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_name);
        this.avatarView = (ImageView) itemView.findViewById(AppResources.ViewIds.iv_avatar);
        this.bodyText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_message);
        this.dateText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_date);
        this.attachmentView = (ImageView) itemView.findViewById(AppResources.ViewIds.iv_attachment_image);
    }

    @Override
    void bind(MessageItem message, boolean showName, boolean marked) {
        attachmentView.setVisibility(View.GONE);
        bodyText.setText("");

        if (showName) {
            nameText.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            nameText.setText(message.getSenderName());

            // Picasso loads the avatar from the value getSenderNickname returns, then crops and
            // rounds it.
            Picasso.with(itemView.getContext())
                    .load(message.getSenderNickname())
                    .transform(new CropTransformation())
                    .transform(new RoundedCornerTransformation())
                    .into(avatarView);
        }

        String msg = message.getDisplayText();
        // Same .jpg test as the presenter's speech filter; matching text is shown as a loaded
        // image instead of words.
        if (msg.matches("^.+\\.(([jJ][pP][gG]))$")) {
            Picasso.with(itemView.getContext())
                    .load(msg)
                    .into(attachmentView);
            attachmentView.setVisibility(View.VISIBLE);
        } else if (MessageLinkHelper.containsLink(msg)) {
            // The flags overload of Html.fromHtml exists from Android N on; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bodyText.setText(Html.fromHtml(MessageLinkHelper.toHtmlLinks(msg), Html.FROM_HTML_MODE_LEGACY));
            } else {
                bodyText.setText(Html.fromHtml(MessageLinkHelper.toHtmlLinks(msg)));
            }
            // A custom movement method makes the generated links respond to taps.
            bodyText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        } else {
            bodyText.setText(msg);
        }
        dateText.setText(message.getSentTime());
    }
}
