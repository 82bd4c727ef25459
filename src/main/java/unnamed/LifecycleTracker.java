/*
 * Counts started activities and pauses or resumes TtsManager only at the edges: the first start
 * resumes speech and the last stop pauses it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses speech while no activity of the app is started and resumes it when one starts again.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        // Going from activity A to B starts B before A stops, so the count runs 1, 2, 1 and speech
        // never pauses.
        if (started++ == 0) {
            TtsManager.getInstance().resume();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            TtsManager.getInstance().pause();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
