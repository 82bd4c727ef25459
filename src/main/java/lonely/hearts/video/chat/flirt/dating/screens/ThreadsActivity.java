/*
 * Market screen that hosts a MarketFragment and opens the app details screen, either from an app
 * id extra at creation or when showAppInfo is called. Two static helpers let other screens reach
 * it. showMarketActivity opens it plainly, and matchMarketIntent turns a view intent whose host is
 * "gl" into a launch carrying the app id.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.AppInfoListener;
import unnamed.AppSummary;
import unnamed.MarketFragment;

public class ThreadsActivity extends AppCompatActivity implements AppInfoListener {

    /**
     * The same extra key is written by matchMarketIntent and read back in onCreate.
     */
    public static String APP_ID_FLAG = "app_id";

    /**
     * Returns true only for ACTION_VIEW with non-null data whose host is "gl"; callers such as
     * MenuActivity then finish. All slashes are stripped from the path, so "/123" and "/12/3" both
     * give "123".
     */
    public static boolean matchMarketIntent(Intent intent, Context context) {
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            // Without data the host stays null and the host check fails, so data is known to be
            // non-null below it.
            String host = data != null ? data.getHost() : null;
            if ("gl".equals(host)) {
                String appId = data.getPath().replace("/", "");
                Intent intent1 = new Intent(context, ThreadsActivity.class);
                intent1.putExtra(APP_ID_FLAG, appId);
                context.startActivity(intent1);
                return true;
            }
        }

        return false;
    }

    public static void showMarketActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ThreadsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_info_activity);

        // savedInstanceState is null only on first creation, so a recreated screen keeps its
        // restored fragment and does not reopen the details screen.
        if (savedInstanceState == null) {
            MarketFragment marketFragment = new MarketFragment().withUuid("market");
            getSupportFragmentManager().
                    beginTransaction()
                    .replace(R.id.frame, marketFragment, "market").commit();

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey(APP_ID_FLAG)) {
                    // The id must be numeric. Otherwise the app details are not opened and only
                    // the market is shown.
                    try {
                        // A missing value is also covered, since Long.parseLong(null) throws
                        // NumberFormatException.
                        AboutActivity.showInfoActivityIntent(this, Long.valueOf(Long.parseLong(extras.getString(APP_ID_FLAG))));
                    } catch (NumberFormatException e) {
                        // Not a valid app id; the market stays open.
                    }
                }
            }
        }
    }

    @Override
    public void showAppInfo(AppSummary appSummary) {
        AboutActivity.showInfoActivityIntent(this, appSummary.getAppId());
    }
}
