package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSendTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final List<Message> added = new ArrayList<>();
    private AppDatabase database;

    private final ChatView2 view = new ChatView2() {
        public void showProgress() { events.add("progress"); }
        public void hideProgress() { events.add("done"); }
        public void showWelcome() { events.add("welcome"); }
        public void showEmptyState() { }
        public void clear() { }
        public void addMessage(Message message) { events.add("message"); added.add(message); }
        public void showNotification(Message message) { }
        public void removeMessage(Message message) { }
        public void showError(int error) { events.add("error " + error); }
        public void showMessages(List<Message> result) { }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        MessageApiHolder.INSTANCE.init(server.url("/api/").toString(), "key", "en");
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(database.contactDao());
        ContactManager.INSTANCE.setStore(store);
        ContactManager.INSTANCE.initialize();
        ContactManager.INSTANCE.addFriend(new User("42"));
        Session.INSTANCE.setCurrentUser(new User("1"));
        Session.INSTANCE.setDeviceInfo(new Device());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        database.close();
    }

    private void send(ChatPresenter2 presenter, String text, String reply) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(reply));
        int before = events.size();
        presenter.sendDefault(text);
        for (int i = 0; i < 500 && !events.subList(before, events.size()).contains("done"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aSentMessageIsSavedUnderTheServersIdAndTheMarketTurningOnShowsTheWelcomeOnce() throws Exception {
        ChatPresenter2 presenter = new ChatPresenter2();
        presenter.setRepository(new ChatDataSource());
        RoomInfoStore sender = new RoomInfoStore(ImMessageContent.class);
        sender.setApi(MessageApiHolder.INSTANCE.getApi());
        presenter.setMessageSender(sender);
        presenter.setView(view);
        presenter.loadUser("42");

        send(presenter, "hi there", "{\"market\":1,\"user_level\":5,\"im_id\":77,\"im_time\":1700000000}");
        send(presenter, "again", "{\"market\":1,\"user_level\":5,\"im_id\":78,\"im_time\":1700000001}");

        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/api/SendIM 42 hi there null", url.encodedPath() + " " + url.queryParameter("user_id")
                + " " + url.queryParameter("im_text") + " " + url.queryParameter("priority"));
        assertEquals(Arrays.asList("progress", "welcome", "message", "done", "progress", "message", "done"), events);
        assertEquals(77, added.get(0).getImId());
        assertEquals(1700000000L, added.get(0).getImTime());
        assertEquals(new User("42"), added.get(0).getConversation());
        assertEquals(1, Session.INSTANCE.getDeviceInfo().getMarket());
        assertEquals(5, Session.INSTANCE.getCurrentUser().getUserLevel());
        assertEquals("5", ApiClient.apiSecret);
    }
}
