package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.view.SettingsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The settings screen with the providers MainApplication registers, and what the speech switch
 * does to reading messages aloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsAndSpeechTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        PreferenceProviderRegistry.INSTANCE.getProviders().clear();
        WorkerThreadHelper.INSTANCE.init(app);
    }

    private void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(key + " not on the screen");
    }

    @Test
    public void eachSwitchIsStoredAndReadBackWhereTheCodeReadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TtsSetup.init(app);
        ChatPreferences.init(app);
        CameraSettings.init(app);
        // Nothing stored yet: the friends-only rule is off, as its switch shows.
        assertFalse(ContactManager.INSTANCE.isPaused());

        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        tap(fragment, "chat_friends_only_message_tts_setting");
        assertTrue(ContactManager.INSTANCE.isPaused());
        tap(fragment, "chat_message_tts_setting");
        assertFalse(ContactManager.INSTANCE.isOnline());
        tap(fragment, "tts_setting");
        assertFalse(TtsState.INSTANCE.isEnabled());
        // The chat switches (registered by another provider) depend on the speech switch.
        assertFalse(fragment.findPreference("chat_message_tts_setting").isEnabled());
        tap(fragment, "camera_rotate_front");
        assertTrue(SipSettings.INSTANCE.isVideoEnabled());
        assertFalse(SipSettings.INSTANCE.isAudioEnabled());

        // A new start reads the same values back: the switches from prefs, the camera from its file.
        prefs.edit().remove("camera_rotate_front").commit();
        ChatPreferences.init(app);
        TtsSetup.init(app);
        AppStartup.initialize(app);
        List<JobRunner> jobs = Session.INSTANCE.getListeners();
        jobs.get(jobs.size() - 1).run(new JobRunner.JobListener() {
            @Override
            public void onProgress(int code) {
                throw new AssertionError("camera flags job failed " + code);
            }

            @Override
            public void onSuccess() {
            }
        });
        assertTrue(ContactManager.INSTANCE.isPaused());
        assertFalse(ContactManager.INSTANCE.isOnline());
        assertFalse(TtsState.INSTANCE.isEnabled());
        assertTrue(prefs.getBoolean("camera_rotate_front", false));
        assertFalse(prefs.getBoolean("camera_rotate_back", true));
    }

    @Test
    public void messageIsSpokenOnlyWhileSpeechIsOn() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        Bootstrap.initialize(app);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();

        prefs.edit().putBoolean("tts_setting", false).commit();
        TtsSetup.init(app);
        TtsManager.getInstance().requestDelete("Ann sent you a message. Hi", "7", new EmptyUploadListener());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(engine).getLastSpokenText());

        prefs.edit().putBoolean("tts_setting", true).commit();
        TtsSetup.init(app);
        TtsManager.getInstance().requestDelete("Ann sent you a message. Hi", "7", new EmptyUploadListener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann sent you a message. Hi", shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void openChatSpeaksIncomingTextReplaysATappedOneAndAsksForTheLanguageWhenMissing() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Bootstrap.initialize(app);
        TtsSetup.init(app);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        final List<String> outcomes = new ArrayList<>();
        ChatPresenterImpl presenter = new ChatPresenterImpl();
        presenter.setMessageSender(TtsManager.getInstance());
        presenter.setView(new ChatView3() {
            public void setSendEnabled(boolean enabled) { }
            public void setLoading(boolean loading) { }
            public void convert(List<MessageItem> value) { }
            public void convertBack(PrivateChatRouteData value) { }
            public void onLifecycleStart() { outcomes.add("no engine"); }
            public void onLifecycleStop() { outcomes.add("engine failed"); }
            public void onLifecyclePause() { outcomes.add("no language data"); }
            public void onLifecycleResume() { outcomes.add("language not supported"); }
        });
        User ann = new User("7").withUserName("Ann");

        presenter.showNotification(new Message(1).withSender(ann).withImText("hi<translate>salut</translate>"));
        presenter.showNotification(new Message(2).withSender(ann).withImText("cat.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        presenter.removeMessage(new Message(3).withSender(ann).withImText("again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("salut", "again"), shadowOf(engine).getSpokenTextList());

        Locale.setDefault(Locale.FRANCE);
        try {
            presenter.showNotification(new Message(4).withSender(ann).withImText("bonjour"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Locale.setDefault(Locale.US);
        }
        assertEquals(Arrays.asList("language not supported"), outcomes);
    }
}
