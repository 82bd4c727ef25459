package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePresenterTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        MessageApiHolder.INSTANCE.init(server.url("/api/").toString(), "key", "en");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        PresenceState.INSTANCE.setSettings(null);
    }

    private <T> BidirectionalCallbacks.Callback2<T, Integer> collect() {
        return new BidirectionalCallbacks.Callback2<T, Integer>() {
            @Override
            public void onFirst(T value) {
                results.add(value);
            }

            @Override
            public void onSecond(Integer value) {
                results.add(value);
            }
        };
    }

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(results.toString(), count, results.size());
    }

    @Test
    public void aFailedSendReportsError0() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        MessagePresenter<Message, ImMessageContent> presenter = new MessagePresenter<>(ImMessageContent.class);
        presenter.setApi(MessageApiHolder.INSTANCE.getApi());

        presenter.sendMessage("42", "hi", null, this.<SendMessageResponse>collect());
        awaitResults(1);

        assertEquals(0, results.get(0));
    }

    @Test
    public void eachPushGoesToThePresenterOfItsKeyOnTheOwnChannel() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"followers\":{\"count\":3}}");
                webSocket.send("{\"im_message\":{\"im_id\":9,\"im_text\":\"hello\",\"sender\":{\"userid\":\"7\"}}}");
                webSocket.send("oops");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        PresenceState.INSTANCE.setSettings(new WebSocketChannelParams("42", server.url("/ws/").toString(), 0));
        ConnectionManager hub = new ConnectionManager();
        MessagePresenter<Message, ImMessageContent> messages = new MessagePresenter<>(ImMessageContent.class);
        messages.setSubscriptionHub(hub);
        MessagePresenter<Followers, FollowersContent> followers = new MessagePresenter<>(FollowersContent.class);
        followers.setSubscriptionHub(hub);

        messages.subscribe(this.<Message>collect());
        followers.subscribe(this.<Followers>collect());
        awaitResults(4);

        assertEquals("/ws/42", server.takeRequest().getPath());
        int errors = 0;
        for (Object result : results) {
            if (result instanceof Message) {
                assertEquals("hello", ((Message) result).getImText());
            } else if (result instanceof Followers) {
                assertEquals(3, ((Followers) result).getCount());
            } else {
                assertEquals(5, result);
                errors++;
            }
        }
        assertEquals(2, errors);
        messages.destroy();
        followers.destroy();
    }
}
