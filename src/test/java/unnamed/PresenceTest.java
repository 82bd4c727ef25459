package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Own and others' presence through PresenceStarter as MainApplication joins it, against a local
 * server: GetStatusSetting, GetStream and the presence sockets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenceTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> published = new LinkedBlockingQueue<>();
    private final List<Object> received = new CopyOnWriteArrayList<>();
    private ActivityController<Activity> activity;
    private String sockets;
    private String last;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/GetStatusSetting")) {
                    return new MockResponse().setBody("{\"queue_id\":\"42\",\"server_uri\":\"" + sockets + "\",\"channel_timeout\":0}");
                } else if (path.startsWith("/api/GetStream?user_id=8")) {
                    return new MockResponse().setBody("{\"level\":5}");
                } else if (path.equals("/ws/42_presence")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onMessage(WebSocket socket, String text) {
                            published.add(text);
                        }
                    });
                } else if (path.equals("/ws/7_presence.b1")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket socket, Response response) {
                            socket.send("not json");
                            socket.send("{\"level\":4,\"sip_video_uri\":\"7@sip\"}");
                        }
                    });
                } else if (path.equals("/ws/8_presence.b1")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() { });
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        sockets = server.url("/ws/").toString();

        PresenceState.INSTANCE.setSettings(null);
        Application app = RuntimeEnvironment.getApplication();
        WorkerThreadHelper.INSTANCE.init(app);
        PresenceStarter starter = PresenceStarter.createAndFetch();
        final JobRunner job = Session.INSTANCE.getListeners().get(Session.INSTANCE.getListeners().size() - 1);
        starter.initializeApi(server.url("/api/").toString(), "key", "en");
        PresenceState.INSTANCE.setInterval(2000);
        app.registerActivityLifecycleCallbacks(starter.getLifecycleCallbacks());
        activity = Robolectric.buildActivity(Activity.class).setup();

        // The session job runs after login; here on the worker, behind initializeApi.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                job.run(new JobRunner.JobListener() {
                    @Override
                    public void onProgress(int code) {
                        received.add("job failed " + code);
                    }

                    @Override
                    public void onSuccess() {
                        received.add("job done");
                    }
                });
            }
        });
        await(1);
        assertEquals("job done", received.remove(0));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && received.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, received.size());
    }

    /** The next frame that is not a resend of the last one (a socket may resend on opening). */
    private Integer nextLevel(int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String frame = published.poll(10, TimeUnit.MILLISECONDS);
            if (frame != null && !frame.equals(last)) {
                last = frame;
                return new Gson().fromJson(frame, TimedPresence.class).getLevel();
            }
        }
        return null;
    }

    private BidirectionalCallbacks.Callback2<UsersListPresence, Integer> collect() {
        return new BidirectionalCallbacks.Callback2<UsersListPresence, Integer>() {
            @Override
            public void onFirst(UsersListPresence presence) {
                received.add(presence.getLevel());
            }

            @Override
            public void onSecond(Integer error) {
                received.add("error " + error);
            }
        };
    }

    @Test
    public void ownPresenceIsOnlineThenAwayTwoSecondsAfterBackgroundThenOnlineAgain() throws Exception {
        assertEquals(Integer.valueOf(2), nextLevel(500));

        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertNull(nextLevel(30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Integer.valueOf(1), nextLevel(500));

        activity.start();
        assertEquals(Integer.valueOf(2), nextLevel(500));
    }

    @Test
    public void rowSubscriberGetsPushedPresenceAndReportsBadFrames() throws Exception {
        PresenceSubscriber<UsersListPresence> subscriber = new PresenceSubscriber<>(UsersListPresence.class);
        subscriber.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
        subscriber.subscribe("7", sockets, collect());

        await(2);
        assertTrue(received.contains("error 5"));
        assertTrue(received.contains(4));
    }

    @Test
    public void chatHeaderSubscriberGetsPresenceOverHttp() throws Exception {
        final SinglePresenceSubscriber<UsersListPresence> subscriber = new SinglePresenceSubscriber<>(UsersListPresence.class);
        subscriber.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                subscriber.subscribe("8", sockets, collect());
            }
        });

        await(1);
        assertEquals(5, received.get(0));
    }
}
