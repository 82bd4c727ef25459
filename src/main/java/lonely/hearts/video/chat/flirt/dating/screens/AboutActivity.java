/*
 * Full-screen activity that shows an AppDetailFragment for the long id passed in the "id" extra;
 * showInfoActivityIntent builds and starts that intent.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.AppDetailFragment;

public class AboutActivity extends AppCompatActivity {
    public static void showInfoActivityIntent(Context context, long advId) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("id", advId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and fullscreen flags go before setContentView, as requestWindowFeature
        // must precede adding content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        setContentView(R.layout.app_info_activity);

        // Only on first creation; after recreation the fragment manager restores the fragment
        // tagged "appInfo" plus the id, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing extra gives 0, so the tag becomes "appInfo0".
            long advId = getIntent().getLongExtra("id", 0);
            AppDetailFragment infoFragment = AppDetailFragment.newInstance(advId).withUuid("appInfo" + advId);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, infoFragment, "appInfo" + advId).commit();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        Log.d("Sam", "startActivity");
        super.startActivity(intent);
    }

    /**
     * Any exception from starting an activity for a result, such as no matching activity, is
     * printed and dropped, so the screen stays open.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
