/*
 * Placeholder chat pane with no chat logic; it only shows a prompt to select a user.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmptyChatFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // view itself.
        View v = inflater.inflate(AppResources.LayoutIds.private_chat_empty, container, false);
        TextView empty = (TextView) v.findViewById(AppResources.ViewIds.tv_text);
        empty.setText(UiText.SELECT_USER.getValue());
        return v;
    }
}
