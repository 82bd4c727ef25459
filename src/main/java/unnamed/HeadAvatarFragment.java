/*
 * Profile dialog variant with its own layout that also shows the user's avatar; Picasso crops it
 * and then rounds its corners once the base class has filled the text rows.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class HeadAvatarFragment extends ProfileDialogFragment {

    protected ImageView avatarView;

    public HeadAvatarFragment() {
        super();
    }

    /**
     * data has the form "userId,serverUri", and text without a comma makes values[1] throw; no
     * UUID is set here, so setUuid must follow before the fragment is created.
     */
    public static HeadAvatarFragment newInstance(String data) {
        Bundle args = new Bundle();
        String [] values = data.split(",");
        args.putString("userId", values[0]);
        args.putString("serverUri", values[1]);
        HeadAvatarFragment fragment = new HeadAvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void bindProfile(UserProfile profile) {
        super.bindProfile( profile );
        Picasso
                .with(this.getContext())
                .load(profile.getAvatarUrl())
                .transform(new CropTransformation())
                .transform(new RoundedCornerTransformation())
                .into(avatarView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_avatar_on_head;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, which attaches the configurator and requests the
        // user, so avatarView exists when bindProfile arrives.
        avatarView = (ImageView)view.findViewById( R.id.avatar );
        super.onViewCreated( view, savedInstanceState );
    }
}
