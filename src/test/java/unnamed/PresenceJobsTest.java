/*
 * Drives the app end to end under Robolectric through the App helper and the server reached by
 * App.server(), checking presence levels, status icons, notifications, spoken text and settings.
 * setUp registers lifecycle callbacks that record each started screen, and background() pauses and
 * stops those screens so the app acts as if it were sent to the background; tests call it mid-test
 * and JUnit calls it after each test. Helpers open screens the way a user would (home tile,
 * settings button, conversation link). They read state back from the server's presence JSON,
 * shadowed notifications, the last speech engine and status-icon drawables.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lonely.hearts.video.chat.flirt.dating.R;

import lonely.hearts.video.chat.flirt.dating.screens.LauncherActivity;
import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;

import org.apache.view.SettingsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.server.AppRunner;

/** Own and others' presence, incoming messages, speech and settings (J8-J11, J39) from the app's start. */
@RunWith(AppRunner.class)
public class PresenceJobsTest {
    /**
     * Holds the screens between onActivityStarted and onActivityStopped, in start order;
     * background() loops over a copy because stopping a screen removes it from this list.
     */
    private final List<Activity> started = new ArrayList<>();
    /**
     * Fetched once per test instance; the shadow of this manager lists every notification the app
     * has posted through it.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Application.NOTIFICATION_SERVICE);

    /** Keeps the screens that are started, to send the app to the background as a person would. */
    @Before
    public void setUp() {
        // the phone's speech engine has the language, and its media player plays the app's sounds
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // Every media source reports a 100 ms duration and no preparation delay, so the sounds the
        // app plays can be prepared without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Registered again for each test on the shared application; only start and stop change the
        // list, so it holds just the screens currently started.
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
        // Loops over a copy, since callActivityOnStop fires onActivityStopped, which removes the
        // screen from started while the loop is still running.
        for (Activity a : new ArrayList<>(started)) {
            // Pauses before stopping, the order Android uses when a screen leaves the foreground.
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
        }
        // the app's worker takes the change in before anything else happens
        App.drainWorker(10);
    }

    /**
     * Reads the id of the signed-in user from the session; tests call it only after a start has
     * signed a user in.
     */
    private static String me() {
        return Session.INSTANCE.getCurrentUser().getUserId();
    }

    private static String user(String name) {
        // Appends the last five digits of System.nanoTime() so each run gets a new name, e.g.
        // 123456789 turns "Cy" into "Cy56789"; returns the id the server assigns.
        return App.server().addUser(name + System.nanoTime() % 100000, 1, 1995, "US", "en", 0);
    }

    private static int level(String id) {
        // Parses the server's presence JSON for the user and returns its "level" field, e.g.
        // {"level":2} gives 2; the tests pair 2 with the online icon and 1 with the away icon.
        return new JsonParser().parse(App.server().presence(id)).getAsJsonObject().get("level").getAsInt();
    }

    /** The notification that shows a text, once the app has posted it. */
    private Notification notified(final String text) throws Exception {
        return App.await(() -> {
            // Matches the exact text; String.valueOf turns a notification that has no text into
            // the string "null".
            for (Notification n : shadowOf(notifications).getAllNotifications())
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
            // Null means no notification with this text has been posted yet.
            return null;
        });
    }

    private static boolean saidLast(String end) {
        // Reads the engine that was created last, so the check follows whichever TextToSpeech the
        // app made most recently.
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // False when nothing has been spoken; otherwise only the last utterance counts, so an
        // earlier match does not satisfy the check.
        return !spoken.isEmpty() && spoken.get(spoken.size() - 1).endsWith(end);
    }

    /** The settings screen, opened from the top bar of the home screen. */
    private static PreferenceFragment settings() {
        Activity home = App.home();
        // The settings button starts another screen; the assertion below checks that it is the
        // settings screen before its fragment is read.
        home.findViewById(R.id.settings_button).performClick();
        Activity screen = App.follow(home);
        assertTrue(screen instanceof SettingsActivity);
        // The preference fragment fills the activity's content container, so it is looked up by
        // that standard id.
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void tap(PreferenceFragment fragment, String key) {
        // PreferenceFragment shows its preferences in a ListView with the standard list id, so a
        // tap is an item click at the preference's position.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity: the adapter item must be the very Preference found by key, so
            // a header or any other entry never matches.
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, 0);
                // Lets the preference's listeners and any work they start run before the caller
                // checks the result.
                App.idle();
                return;
            }
        }
        // Reached when no adapter row holds the preference, e.g. a key that is missing or hidden.
        throw new AssertionError(key + " not on the screen");
    }

    private static boolean shows(View view, int icon) {
        // A null row, which row() returns while the list is scrolling or when the name is absent,
        // gives a null drawable and so false.
        Drawable status = view == null ? null : ((ImageView) view.findViewById(R.id.iv_status)).getDrawable();
        // getCurrent() resolves a state or level list to the drawable it is showing, so the
        // resource id compared is that of the icon on screen.
        return status != null && shadowOf(status.getCurrent()).getCreatedFromResId() == icon;
    }

    /** The row that shows a name, or null; with scroll, the list moves down as a person scrolls while it is not there. */
    private static View row(RecyclerView rows, String name, boolean scroll) {
        // Returns null while a scroll is still running, because the children are then moving and
        // may be recycled.
        if (rows.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return null;
        // Only attached children are checked, so a row that is off screen is not found until the
        // list scrolls it into view.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        // Scrolls by half the list's height, e.g. 400 px for an 800 px list, so successive calls
        // overlap and no row is skipped.
        if (scroll) rows.smoothScrollBy(0, rows.getHeight() / 2);
        return null;
    }

    /** The chat with this user, opened from the app's start through a conversation link. */
    private static FragmentActivity chatWith(String id) throws Exception {
        // Starts the app at home first, so the link arrives at an app that is already running.
        App.home();
        // The extra joins the user id and the server's socket URL with a comma, e.g. an id of 42
        // gives "42," followed by the URL.
        Activity launcher = App.show(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("conversation_id", id + "," + AppRunner.server().socketUrl()));
        // The launcher opens one screen and that screen opens the chat, hence the two steps.
        return App.opened(App.opened(launcher));
    }

    @Test
    public void ownPresenceGoesOnlineAwayInTheBackgroundAndBack() throws Exception {
        // Opening home sets this user to level 2; sending the app to the background drops it to 1,
        // and coming back restores 2.
        App.home();
        App.await(() -> level(me()) == 2);
        background();
        App.await(() -> level(me()) == 1);
        App.home();
        App.await(() -> level(me()) == 2);
    }

    /** The users list opened from the home menu, once this user's row shows the user online. */
    private static RecyclerView listedOnline(String id, String name) throws Exception {
        // Set before the list opens so the row can show online as soon as it appears.
        App.server().setPresence(id, "{\"level\":2}");
        Activity home = App.home();
        // The "start" tile opens the screen that holds the users list.
        App.tile(home, "start");
        RecyclerView rows = App.opened(home).findViewById(R.id.rv_users_list);
        // Scrolls down half a list height at a time until the row appears with the online icon.
        App.await(() -> shows(row(rows, name, true), R.drawable.status_online));
        return rows;
    }

    @Test
    public void anotherUsersPresenceChangesTheIconInTheListAndTheChatHeader() throws Exception {
        String name = "Nia" + System.nanoTime() % 100000;
        String nia = App.server().addUser(name, 1, 1995, "US", "en", 0);
        RecyclerView rows = listedOnline(nia, name);
        App.server().setPresence(nia, "{\"level\":1}");
        // No scrolling here, since listedOnline has already brought the row on screen.
        App.await(() -> shows(row(rows, name, false), R.drawable.status_away));

        Thread.sleep(1000); // a row takes no tap within a second of the one before
        // Opens the chat with this user, whose header must show the same presence and follow later
        // changes.
        row(rows, name, false).performClick();
        View header = App.opened((Activity) rows.getContext()).findViewById(R.id.fl_chat_header);
        App.await(() -> shows(header, R.drawable.status_away));
        App.server().setPresence(nia, "{\"level\":2}");
        App.await(() -> shows(header, R.drawable.status_online));
    }

    /** A presence frame that is no presence (error 5) leaves the row's icon as it was, and the next frame shows. */
    @Test
    public void aRowKeepsItsIconThroughAPresenceFrameThatIsNoPresence() throws Exception {
        String name = "Ola" + System.nanoTime() % 100000;
        String ola = App.server().addUser(name, 1, 1995, "US", "en", 0);
        RecyclerView rows = listedOnline(ola, name);
        App.server().pushPresenceFrame(ola, "not json");
        Thread.sleep(500); // the app decodes a frame on a thread of its own
        App.idle();
        // Checked once rather than awaited: after the sleep and idle the frame has been handled,
        // and the icon must still show online.
        assertTrue(shows(row(rows, name, false), R.drawable.status_online));
        App.server().setPresence(ola, "{\"level\":1}");
        // A valid frame after the bad one still updates the row, so the bad frame did not stop the
        // presence updates.
        App.await(() -> shows(row(rows, name, false), R.drawable.status_away));
    }

    @Test
    public void messageInTheBackgroundIsStoredCountedNotifiedAndOpensItsChat() throws Exception {
        String name = "Bea" + System.nanoTime() % 100000;
        String bea = App.server().addUser(name, 1, 1995, "US", "en", 0);
        App.home();
        // Unread count before the message, so the counter can be checked as one more, e.g. 3
        // before gives "4".
        int unread = ContactManager.INSTANCE.getLinkCount();
        background();
        // Sent while the app is in the background, so it has to arrive as a notification.
        App.server().sendMessage(bea, me(), "Hello there");

        Notification notification = notified("Hello there");
        // Starts the intent saved in the notification's PendingIntent, as tapping the notification
        // would; this opens the home screen.
        Activity home = App.show(shadowOf(notification.contentIntent).getSavedIntent());
        TextView counter = home.findViewById(R.id.fl_new_messages).findViewById(R.id.tv_counter);
        App.await(() -> counter.getText().toString().equals(String.valueOf(unread + 1)));
        // Home then opens the chat for that message on its own.
        Activity chat = App.opened(home);
        assertTrue(chat instanceof PrivateChatActivity);
        // The chat shows the message as the sender's name, a bar, and the text.
        App.await(() -> App.texts(chat).contains(name + " | Hello there"));
    }

    @Test
    public void incomingMessageIsSpokenWithSpeechOnAndNotWithItOff() throws Exception {
        String cy = user("Cy");
        App.home();
        background();
        App.server().sendMessage(cy, me(), "first");
        notified("first");
        // With the settings as the test finds them, the message is read aloud once its
        // notification is posted.
        assertTrue(saidLast(". first"));

        PreferenceFragment settings = settings();
        // One tap turns speech off, as the next message shows.
        tap(settings, "tts_setting");
        // the chat's speech switches follow the speech switch
        assertFalse(settings.findPreference("chat_message_tts_setting").isEnabled());
        background();
        App.server().sendMessage(cy, me(), "second");
        notified("second");
        // The notification still arrives, but the last utterance no longer ends with this text.
        assertFalse(saidLast(". second"));
    }

    @Test
    public void aLinkInAMessageIsSpokenAsItsWords() throws Exception {
        String eve = user("Eve");
        App.home();
        background();
        // The link markup is spoken only as its visible words, without the target.
        App.server().sendMessage(eve, me(), "[Win $5](myapp://gl/1001)");
        App.await(() -> saidLast(". Win $5"));
    }

    @Test
    public void theChatSpeechSettingsGovernWhatIsSpoken() throws Exception {
        String dan = user("Dan");
        PreferenceFragment settings = settings();
        // Turns chat message speech off, so the next message is notified but not spoken.
        tap(settings, "chat_message_tts_setting");
        background();
        App.server().sendMessage(dan, me(), "one");
        notified("one");
        assertFalse(saidLast(". one"));

        // voice back on, for friends only: a stranger's message stays silent
        settings = settings();
        tap(settings, "chat_message_tts_setting");
        tap(settings, "chat_friends_only_message_tts_setting");
        background();
        App.server().sendMessage(dan, me(), "two");
        notified("two");
        assertFalse(saidLast(". two"));
    }

    @Test
    public void theFrontCameraSettingFlipsTheBroadcast() throws Exception {
        // Robolectric reports no cameras until they are added; ids 0 and 1 become a front camera
        // and a back camera.
        for (int id = 0; id < 2; id++) { // the phone's front and back cameras
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Turns on the setting whose effect the server later reports as "flipped".
        tap(settings(), "camera_rotate_front");

        Activity home = App.home();
        // The stream control is a fragment tagged "btn_stream" in home's support fragment manager.
        StreamFragment camera = (StreamFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("btn_stream");
        ((TextureView) camera.getView().findViewById(R.id.sf_player)).setSurfaceTexture(new SurfaceTexture(0));
        // The TextureView now has a surface texture to draw on; the button is awaited until it is
        // enabled and has a click listener.
        View button = camera.getView().findViewById(R.id.ib_stream);
        App.await(() -> button.isEnabled() && button.hasOnClickListeners());
        button.performClick();
        // The first click offers the cameras in a chooser dialog tagged "cameras".
        ChooseItemDialog chooser = App.await(() -> (ChooseItemDialog) camera.getFragmentManager().findFragmentByTag("cameras"));
        ((RecyclerView) chooser.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Choosing the first camera starts the broadcast; the server then reports level 6 for this
        // user with "flipped" true.
        App.await(() -> level(me()) == 6);
        assertTrue(new JsonParser().parse(App.server().presence(me())).getAsJsonObject().get("flipped").getAsBoolean());

        // The button is awaited again because starting the broadcast changes it; the next click
        // offers to stop.
        App.await(() -> button.isEnabled() && button.hasOnClickListeners());
        button.performClick();
        // Waits for a "cameras" fragment other than the chooser; this is the stop dialog, backed
        // by an AlertDialog.
        AlertDialog off = (AlertDialog) App.await(() -> camera.getFragmentManager().findFragmentByTag("cameras") != chooser
                ? (ChooseItemDialog) camera.getFragmentManager().findFragmentByTag("cameras") : null).getDialog();
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming ends the broadcast, and the level returns to 2.
        App.await(() -> level(me()) == 2);
    }

    @Test
    public void theOpenChatTellsWhenSpeechLacksTheLanguage() throws Exception {
        // Clears the language that setUp registered.
        ShadowTextToSpeech.reset(); // this phone's speech engine has no language
        String eve = user("Eve");
        // The chat is open in the foreground, so the message arrives in it.
        FragmentActivity chat = chatWith(eve);
        App.server().sendMessage(eve, me(), "Are you there");

        // The app reports the missing language in a dialog tagged "tts_error".
        DialogFragment prompt = App.await(() -> (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("tts_error"));
        assertEquals(TtsTexts.TTS_LANGUAGE_NOT_SUPPORT.getValue(),
                ((TextView) prompt.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aTapOnAMessageInTheOpenChatSpeaksItAgain() throws Exception {
        String gus = user("Gus");
        FragmentActivity chat = chatWith(gus);
        App.server().sendMessage(gus, me(), "Once more");
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Takes the first child of the message list once the message has been spoken on arrival.
        View bubble = App.await(() -> saidLast("Once more") ? list.getChildAt(0) : null);

        // Tapping the bubble asks for its text to be spoken again.
        bubble.performClick();
        // said again, queued behind what is being said (a new message interrupts instead)
        App.await(() -> saidLast("Once more")
                && shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getQueueMode() == TextToSpeech.QUEUE_ADD);
    }
}
