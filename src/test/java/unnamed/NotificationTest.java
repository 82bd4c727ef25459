package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.persistence.room.Room;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Incoming messages on the own channel while NotificationController keeps the chain attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationTest {
    private final MockWebServer server = new MockWebServer();
    private volatile WebSocket channel;
    private AppDatabase database;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        database.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Lets the worker finish what was posted to it, then the main thread. */
    private static void settle() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(long id, String userId, String name, String text) {
        channel.send("{\"im_message\":{\"im_id\":" + id + ",\"im_time\":0,\"im_text\":\"" + text
                + "\",\"sender\":{\"userid\":\"" + userId + "\",\"username\":\"" + name + "\",\"socket_server_uri\":\"ws://chat\"}}}");
    }

    @Test
    public void backgroundMessagesAreStoredNotifiedAndSpokenAsTheSettingsSay() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/GetImSendersList")) {
                    return new MockResponse().setBody("[]");
                } else if (request.getPath().startsWith("/api/GetInfoById")) {
                    // The sync keeps only the friends the server still knows.
                    return new MockResponse().setBody("[{\"userid\":\"5\",\"username\":\"Cid\"}]");
                } else if (request.getPath().equals("/ws/42")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket socket, Response response) {
                            channel = socket;
                        }
                    });
                }
                return new MockResponse().setBody("ok");
            }
        });
        server.start();
        final Application app = RuntimeEnvironment.getApplication();
        WorkerThreadHelper.INSTANCE.init(app);
        PresenceState.INSTANCE.setSettings(new WebSocketChannelParams("42", server.url("/ws/").toString(), 0));
        final String url = server.url("/api/").toString();
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiHolder.INSTANCE.init(url, "key", "en");
                MessageApiHolder.INSTANCE.init(url, "key", "en");
            }
        });
        database = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(database.contactDao());
        ContactManager.INSTANCE.setStore(store);
        ContactManager.INSTANCE.initialize();
        ContactManager.INSTANCE.setOnline(true);
        ContactManager.INSTANCE.setPaused(false);
        ContactManager.INSTANCE.addFriend(new User("5").withUserName("Cid"));
        ChatUiConfig.INSTANCE.setActivityClass(AppCompatActivity.class);
        UiText.SENT_YOU_MESSAGE.setValue("sent you a message");
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        Bootstrap.initialize(app);
        TtsSetup.init(app);
        final TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        FinishedState.INSTANCE.setFinished(true);
        app.registerActivityLifecycleCallbacks(new NotificationController(app));

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return channel != null;
            }
        });

        // In the foreground a message is stored and counted, but neither notified nor spoken.
        push(1, "3", "Ann", "hi");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ContactManager.INSTANCE.getLinkCount() == 1;
            }
        });
        settle();
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(engine).getLastSpokenText());

        // In the background it is notified with the configured icon, opens that chat, and is spoken.
        activity.pause().stop();
        settle();
        push(2, "4", "Bob", "hello");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).size() == 1;
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(ChatUiConfig.INSTANCE.getNotificationIcon(), notification.getSmallIcon().getResId());
        assertEquals("4,ws://chat", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("conversation_id"));
        assertEquals("Bob sent you a message. hello", shadowOf(engine).getLastSpokenText());

        // With "friends only", a stranger's message is notified silently and a friend's is spoken.
        ContactManager.INSTANCE.setPaused(true);
        push(3, "6", "Dan", "yo");
        push(4, "5", "Cid", "hey");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).size() == 3;
            }
        });
        List<String> spoken = shadowOf(engine).getSpokenTextList();
        assertEquals("Cid sent you a message. hey", spoken.get(spoken.size() - 1));
        assertTrue(!spoken.contains("Dan sent you a message. yo"));
    }
}
