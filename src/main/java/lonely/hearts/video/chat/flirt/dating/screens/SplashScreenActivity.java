/*
 * Full-screen splash that first shows a SplashDialogFragment in its frame, then acts on the
 * RegistrationRouter callbacks. A login opens MenuActivity and a registration opens
 * ProfileActivity with afterSplash set; both pass on the launch extras and close the splash. A
 * connection error only closes it, and an update request swaps an UpdateDialog into the same
 * frame.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.RegistrationRouter;
import unnamed.SplashDialogFragment;
import unnamed.UpdateDialog;

/**
 * The app's start: registers or logs in the device and runs the start-up jobs in the splash
 * fragment, then goes on to the screen that started it, with the extras that it was given.
 */
public class SplashScreenActivity extends AppCompatActivity implements RegistrationRouter {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both window calls come before setContentView, since requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);
        // Skipped on recreation, when the fragment manager restores the frame's fragment by
        // itself.
        if (savedInstanceState == null) {
            show(new SplashDialogFragment().withUuid("splash"));
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitAllowingStateLoss();
    }

    private void proceed(Intent intent) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Launch extras are merged after afterSplash is set, so a launch extra with that key
            // replaces it.
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void loginSuccess() {
        proceed(new Intent(this, MenuActivity.class));
    }

    @Override
    public void registrationSuccess() {
        proceed(new Intent(this, ProfileActivity.class).putExtra("afterSplash", true));
    }

    @Override
    public void exitByServerConnectionError() {
        finish();
    }

    @Override
    public void updateApp() {
        show(new UpdateDialog().setUuid("update"));
    }
}
