/*
 * Counts started activities and turns that count into foreground or background status through the
 * StatusTarget it gets by attaching to the PresenceController under the key awayStatus. Apps
 * exchange org.apache.NOTIFY broadcasts that carry their package name. A hello from this package
 * sets status from the count, and a hello from another package clears this app's status. Stopping
 * the last activity schedules background plus a goodbye after the PresenceState interval, and a
 * quick return cancels that.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

public class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private StatusTarget target;
    /**
     * Number of activities started and not yet stopped; above zero means foreground.
     */
    private byte activeCount = 0;
    private Context context;
    /**
     * The delayed background task while it is scheduled, otherwise null; onActivityStarted uses it
     * to tell a quick return from a real one.
     */
    private Runnable pendingRunnable;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if("org.apache.NOTIFY".equals(intent.getAction()) && intent.hasExtra("data0") && intent.hasExtra("data1")
                    && intent.getStringExtra("data1").equals("Hello world!")) {
                // A hello carrying this package's own name, such as the one broadcastHello sends,
                // sets status from activeCount at the moment it is received.
                if (intent.getStringExtra("data0").equals(context.getPackageName())) {
                    if (activeCount > 0) {
                        target.setForeground();
                    } else {
                        target.setBackground();
                    }
                } else if (ConnectionHolder.INSTANCE.isInitialized() && PresenceState.INSTANCE.getSettings() != null) {
                    // another package announced itself: drop our own status
                    target.clearStatus();
                    // Any pending background task is cancelled as well, so no background or
                    // goodbye follows the cleared status.
                    handler.removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }
            }

        }
    };
    /**
     * Created on the constructing thread, so the delayed task runs on that thread's looper.
     */
    private Handler handler = new Handler();

    public AppLifecycleListener() {
        PresenceController.getOrCreate("awayStatus").attach(this);
    }

    private void broadcastHello() {
        context.sendBroadcast((new Intent()).setAction("org.apache.NOTIFY")
                .putExtra("data1", "Hello world!")
                .putExtra("data0", context.getPackageName()));
    }

    private void broadcastGoodbye() {
        context.sendBroadcast((new Intent()).setAction("org.apache.NOTIFY")
                .putExtra("data1", "Goodbye world!")
                .putExtra("data0", context.getPackageName()));
    }

    public void setTarget(StatusTarget target) {
        this.target = target;
    }

    public void announceIfActive() {
        if (activeCount > 0) {
            broadcastHello();
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Registers the receiver once, on the application context, when the first activity is
        // created; later creations skip this.
        if (context == null) {
            context = activity.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("org.apache.NOTIFY");
            context.registerReceiver(receiver, filter);
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++activeCount;
        // Only the step from zero to one started activity counts. A still-pending background task
        // is cancelled and cleared without a new hello, because status never left foreground;
        // otherwise the hello makes the receiver set foreground.
        if (activeCount == 1 && PresenceState.INSTANCE.getSettings() != null) {
            handler.removeCallbacks(pendingRunnable);
            if (pendingRunnable == null) {
                announceIfActive();
            } else {
                pendingRunnable = null;
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activeCount;
        // last activity stopped: go to background after a delay
        if (activeCount == 0 && PresenceState.INSTANCE.getSettings() != null) {
            // Example: with an interval of 5000 ms, stopping the last activity and starting one 3
            // s later cancels this task, so neither background nor goodbye is sent.
            handler.postDelayed(pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    target.setBackground();
                    broadcastGoodbye();
                    pendingRunnable = null;
                }
            }, PresenceState.INSTANCE.getInterval());
        }

    }
}
