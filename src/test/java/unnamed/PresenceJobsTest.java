package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lonely.hearts.video.chat.flirt.dating.R;

import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;

import org.apache.view.SettingsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.server.AppRunner;

/** Own and others' presence, incoming messages, speech and settings (J8-J11, J39) from the app's start. */
@RunWith(AppRunner.class)
public class PresenceJobsTest {
    private final List<Activity> started = new ArrayList<>();
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);

    /** Keeps the screens that are started, to send the app to the background as a person would. */
    @Before
    public void setUp() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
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

    /** Leaves the app in the background: the next test's start finds it there, as on a phone. */
    @After
    public void background() throws InterruptedException {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        for (Activity a : new ArrayList<>(started)) {
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
        }
        // the app's worker takes the change in before anything else happens
        CountDownLatch done = new CountDownLatch(1);
        WorkerThreadHelper.INSTANCE.postToWorker(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static String me() {
        return Session.INSTANCE.getCurrentUser().getUserId();
    }

    private static String user(String name) {
        return App.server().addUser(name + System.nanoTime() % 100000, 1, 1995, "US", "en", 0);
    }

    private static int level(String id) {
        return new JsonParser().parse(App.server().presence(id)).getAsJsonObject().get("level").getAsInt();
    }

    /** The notification that shows a text, once the app has posted it. */
    private Notification notified(final String text) throws Exception {
        return App.await(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications())
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
            return null;
        });
    }

    private static List<String> spoken() {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(engine).getSpokenTextList();
    }

    /** The settings screen, opened from the top bar of the home screen. */
    private static PreferenceFragment settings() {
        Activity home = App.home();
        home.findViewById(R.id.settings_button).performClick();
        Activity screen = App.follow(home);
        assertTrue(screen instanceof SettingsActivity);
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, 0);
                App.idle();
                return;
            }
        }
        throw new AssertionError(key + " not on the screen");
    }

    private static boolean shows(View view, int icon) {
        return view != null && shadowOf(((ImageView) view.findViewById(R.id.iv_status)).getDrawable().getCurrent())
                .getCreatedFromResId() == icon;
    }

    /** The row that shows a name, or null; with scroll, the list moves down as a person scrolls while it is not there. */
    private static View row(RecyclerView rows, String name, boolean scroll) {
        if (rows.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        if (scroll) rows.smoothScrollBy(0, rows.getHeight() / 2);
        return null;
    }

    /** The screen a tap starts; a house advert that it may start in turn is left unopened, as if closed. */
    private static Activity opened(Activity from) throws Exception {
        return App.show(App.await(() -> shadowOf(from).getNextStartedActivity()));
    }

    @Test
    public void ownPresenceGoesOnlineAwayInTheBackgroundAndBack() throws Exception {
        App.home();
        App.await(() -> level(me()) == 2);
        background();
        App.await(() -> level(me()) == 1);
        App.home();
        App.await(() -> level(me()) == 2);
    }

    @Test
    public void messageInTheBackgroundIsStoredCountedNotifiedAndOpensItsChat() throws Exception {
        String name = "Bea" + System.nanoTime() % 100000;
        String bea = App.server().addUser(name, 1, 1995, "US", "en", 0);
        App.home();
        int unread = ContactManager.INSTANCE.getLinkCount();
        background();
        App.server().sendMessage(bea, me(), "Hello there");

        Notification notification = notified("Hello there");
        Activity home = App.show(shadowOf(notification.contentIntent).getSavedIntent());
        TextView counter = home.findViewById(R.id.fl_new_messages).findViewById(R.id.tv_counter);
        assertEquals(String.valueOf(unread + 1), counter.getText().toString());
        Activity chat = App.follow(home);
        assertTrue(chat instanceof PrivateChatActivity);
        assertTrue(App.texts(chat).contains(name + " | Hello there"));
    }

    @Test
    public void incomingMessageIsSpokenWithSpeechOnAndNotWithItOff() throws Exception {
        String cy = user("Cy");
        App.home();
        background();
        App.server().sendMessage(cy, me(), "first");
        notified("first");
        assertTrue(spoken().get(spoken().size() - 1).endsWith(". first"));

        PreferenceFragment settings = settings();
        tap(settings, "tts_setting");
        // the chat's speech switches follow the speech switch
        assertFalse(settings.findPreference("chat_message_tts_setting").isEnabled());
        background();
        App.server().sendMessage(cy, me(), "second");
        notified("second");
        assertFalse(spoken().get(spoken().size() - 1).endsWith(". second"));
    }
}
