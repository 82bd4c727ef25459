package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.server.AppRunner;

/** Own and others' presence, incoming messages, speech and settings (J8-J11, J39) from the app's start. */
@RunWith(AppRunner.class)
public class PresenceJobsTest {
    private final List<Activity> started = new ArrayList<>();

    /** Keeps the screens that are started, to send the app to the background as a person would. */
    private void track() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { started.add(a); }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { started.remove(a); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    private void background() {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        for (Activity a : new ArrayList<>(started)) {
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
        }
    }

    private static int level(String id) {
        return new com.google.gson.JsonParser().parse(App.server().presence(id)).getAsJsonObject().get("level").getAsInt();
    }

    @Test
    public void ownPresenceGoesOnlineAwayInTheBackgroundAndBack() throws Exception {
        track();
        App.home();
        final String me = Session.INSTANCE.getCurrentUser().getUserId();
        App.await(() -> level(me) == 2);
        background();
        App.await(() -> level(me) == 1);
        App.home();
        App.await(() -> level(me) == 2);
    }
}
