package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.AppServer;

/** The list dialogs over ContactManager and the server: what they list and what their buttons and rows do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDialogsTest {
    private final ContactManager manager = ContactManager.INSTANCE;
    private AppServer server;
    private AppDatabase database;
    private User anna, max;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        database = ListsHost.start();
        PresenceState.INSTANCE.setSettings(new WebSocketChannelParams("1", server.socketUrl(), 60));
        Session.INSTANCE.setCurrentUser(new User("1"));
        anna = ListsHost.user("101", "Anna").withSocketServerUri(server.socketUrl());
        max = ListsHost.user("102", "Max").withSocketServerUri(server.socketUrl());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @After
    public void tearDown() throws Exception {
        ListsHost.close();
        database.close();
        server.close();
    }

    @Test
    public void blackListShowsTheBlockedAndClosesWhenTheLastIsUnblocked() throws Exception {
        manager.block(max);
        manager.block(anna);
        LinearBlackListDialogFragment dialog = new LinearBlackListDialogFragment();
        ListsHost host = ListsHost.open(dialog.withUuid("black_list"), "black_list");
        assertEquals(Arrays.asList("Anna", "Max"), ListsHost.rows(dialog));

        manager.unblock(anna);
        ListsHost.await(() -> ListsHost.rows(dialog).size() == 1 ? true : null);
        assertEquals(Collections.singletonList("Max"), ListsHost.rows(dialog));
        manager.unblock(max);
        ListsHost.await(() -> host.routes.contains("done") ? true : null);
    }

    @Test
    public void friendsListShowsFriendsAndDeleteAllClearsThemAndCloses() throws Exception {
        manager.addFriend(anna);
        manager.addFriend(max);
        LinearFriendsListFragment dialog = new LinearFriendsListFragment();
        ListsHost host = ListsHost.open(dialog.setUuid("friends"), "friends");
        assertEquals(Arrays.asList("Anna", "Max"), ListsHost.rows(dialog));

        Button clear = dialog.getView().findViewById(R.id.btn_clear);
        clear.performClick();
        ListsHost.await(() -> host.routes.contains("done") ? true : null);
        assertTrue(manager.getFriendSet().isEmpty());
    }

    @Test
    public void newMessagesListsUnreadConversationsRowsOpenChatAndDeleteAllEmpties() throws Exception {
        manager.addLink(new Message(1).withConversation(anna).withSender(anna).withImText("hi"));
        manager.addLink(new Message(2).withConversation(anna).withSender(anna).withImText("are you there?"));
        manager.addLink(new Message(3).withConversation(max).withSender(max).withImText("photo.jpg"));
        UiText.SHARED_PHOTO.setValue("shared a photo");
        LinearNewMessagesDialog dialog = new LinearNewMessagesDialog();
        ListsHost host = ListsHost.open(dialog.withUuid("new_messages"), "new_messages");
        assertEquals(Arrays.asList("Max 1", "Anna 2"), ListsHost.rows(dialog));
        RecyclerView list = dialog.getView().findViewById(R.id.rv_users_list);
        assertEquals("shared a photo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText());

        list.getChildAt(1).performClick();
        ListsHost.await(() -> host.routes.contains("chat 101," + server.socketUrl()) ? true : null);
        assertTrue(manager.isFriend(anna));

        dialog.getView().findViewById(R.id.btn_clear).performClick();
        ListsHost.await(() -> host.routes.contains("done") ? true : null);
        assertEquals(0, manager.getLinkCount());
    }

    @Test
    public void followersShowRetryAfterANetworkErrorAndListTheServersAnswerThen() throws Exception {
        MockWebServer api = new MockWebServer();
        final boolean[] down = {true};
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return down[0] ? new MockResponse().setResponseCode(503)
                        : new MockResponse().setBody("[{\"userid\":\"102\",\"username\":\"Max\",\"avatar\":\"http://127.0.0.1:1/a.jpg\",\"language\":\"German\","
                                + "\"language_639_1\":\"de\",\"country\":\"Germany\",\"country_iso3\":\"DEU\"}]");
            }
        });
        api.start();
        WorkerThreadHelper.INSTANCE.postToWorker(() -> ApiHolder.INSTANCE.init(api.url("/").toString(), "key", "en"));
        LinearFollowersDialog dialog = new LinearFollowersDialog();
        ListsHost.open(dialog.withUuid("followers_list"), "followers_list");
        Button retry = ListsHost.await(() -> {
            Button button = dialog.getView().findViewById(R.id.btn_refresh);
            return button.getVisibility() == View.VISIBLE ? button : null;
        });

        down[0] = false;
        retry.performClick();
        ListsHost.await(() -> ListsHost.rows(dialog).size() == 1 ? true : null);
        assertEquals(Collections.singletonList("Max"), ListsHost.rows(dialog));
        assertEquals(View.GONE, retry.getVisibility());
        api.shutdown();
    }
}
