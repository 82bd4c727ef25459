package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenceTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Object> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        PresenceState.INSTANCE.setSettings(new WebSocketChannelParams("42", server.url("/").toString(), 0));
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

    @Test
    public void subscriberGetsPushedPresenceAndReportsBadFrames() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("not json");
                socket.send("{\"level\":4,\"sip_video_uri\":\"7@sip\"}");
            }
        }));
        PresenceSubscriber<UsersListPresence> subscriber = new PresenceSubscriber<>(UsersListPresence.class);
        subscriber.setStore(new ConnectionManager());
        subscriber.subscribe("7", server.url("/").toString(), new BidirectionalCallbacks.Callback2<UsersListPresence, Integer>() {
            @Override
            public void onFirst(UsersListPresence presence) {
                received.add(presence);
            }

            @Override
            public void onSecond(Integer error) {
                received.add(error);
            }
        });

        assertEquals("/7_presence.b1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        await(2);
        assertTrue(received.contains(5));
        for (Object o : received) {
            if (o instanceof UsersListPresence) {
                assertEquals(4, ((UsersListPresence) o).getLevel());
            }
        }
    }
}
