/*
 * Full-screen profile screen that puts a ProfileFullScreenDialog into R.id.frame as an ordinary
 * fragment and closes itself when that dialog reports it is done. A click on the avatar swaps an
 * UploadDialogFragment into the same frame. An afterSplash launch extra turns the base class's
 * interstitial hook off.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.ProfileFullScreenDialog;
import unnamed.ProfileRouter3;
import unnamed.UploadDialogFragment;

public class ProfileActivity extends MainActivityCommon implements ProfileRouter3 {

    /**
     * Read from the launch intent in onCreate; false when the extra is absent.
     */
    private boolean afterSplash;

    @Override
    public void avatarClick() {
        // commitAllowingStateLoss lets this run even after state is saved, at the cost that the
        // swap may be lost if the screen is restored.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frame, new UploadDialogFragment().withUuid("photo"), "photo").
                commitAllowingStateLoss();
    }

    @Override
    protected boolean isInterstitialAllowed() {
        // A launch with afterSplash true answers false here.
        return !afterSplash;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_screen_activity);

        super.onCreate(savedInstanceState);

        afterSplash = getIntent().getBooleanExtra("afterSplash", false);
    }

    @Override
    public void routeToDone(DialogFragment dialogFragment) {
        // Class names are compared exactly, so a subclass of ProfileFullScreenDialog goes to the
        // base handling rather than closing the screen.
        if (dialogFragment.getClass().getName().equals(ProfileFullScreenDialog.class.getName())) {
            finish();
        } else {
            super.routeToDone(dialogFragment);
        }
    }

    @Override
    protected void startLocalFragments() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new ProfileFullScreenDialog().withUuid("profile"), "profile").commit();
    }
}
