/*
 * Holds one gallery row's views: an avatar image loaded by URL with Picasso, a status label, a
 * delete button with a configured vector icon, and a progress overlay that PhotoAdapter shows
 * after a delete click and hides on each bind.
 */
package unnamed;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Implementation of {@link RecyclerView.ViewHolder}
 * for rendering existing photo
 * along with status and delete button.
 */
public class PhotoViewHolder extends RecyclerView.ViewHolder {
    private TextView statusText;
    private ImageView deleteButton;
    private ImageView avatarView;
    private LinearLayout progressContainer;

    public PhotoViewHolder(View itemView) {
        super(itemView);

        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        statusText = (TextView) itemView.findViewById(R.id.status);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        // The icon resource comes from PhotoConfig; passing null as the theme creates the drawable
        // without theme attributes.
        VectorDrawableCompat c = VectorDrawableCompat.create(itemView.getContext().getResources(), PhotoConfig.INSTANCE.getDeleteIcon(), null);
        deleteButton.setImageDrawable(c);
        progressContainer = (LinearLayout) itemView.findViewById(R.id.progress);
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void loadAvatar(String src) {
        // Picasso fetches asynchronously, so the image appears some time after this returns.
        Picasso.with(itemView.getContext()).load(src).into(avatarView);
    }

    public void showProgress(){
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        // INVISIBLE keeps the overlay's space, so the row size does not change as progress
        // toggles.
        progressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Only level -1 (awaiting moderation) sets a label; any other level clears the text.
     */
    public void setStatus(int level) {
        switch(level) {
            // photo is awaiting moderation
            case -1:
                statusText.setText(PhotoUiText.MODERATION.getValue());
                break;
            default:
                // Clearing the text is needed because holders are reused and may still show the
                // moderation label.
                statusText.setText("");
                break;
        }
    }
}
