/*
 * Variant of the followers button that only swaps in the bubble-bottom layout. All binding, click
 * handling and lifecycle wiring are inherited from FollowersButtonFragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FollowersBubbleFragment extends FollowersButtonFragment {
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.followers_button_bubble_bottom, container, false);
    }
}
