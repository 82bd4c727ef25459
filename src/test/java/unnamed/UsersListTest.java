package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AppServer;

/** Users grid: GridUsersListFragment → ProfileController → PhotoLoader → UsersRemoteSource against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsersListTest {
    public static class Host extends AppCompatActivity implements UsersListRouter {
        final List<String> routes = new ArrayList<>();

        @Override
        protected void onCreate(Bundle state) {
            setTheme(lonely.hearts.video.chat.flirt.dating.R.style.AppTheme);
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.fl_users_list);
            setContentView(frame);
        }

        public void routeToChat(String uid) { routes.add("chat " + uid); }
        public void routeToProfile(String uid) { routes.add("profile " + uid); }
        public void routeToAbuse(String uid) { routes.add("abuse " + uid); }
        public void routeToExit() { routes.add("exit"); }
    }

    private AppServer server;
    private Host host;
    private GridUsersListFragment list;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        for (int i = 0; i < 200; i++) server.state().addUser("Bob " + i, 2, 1990, "us", "en", 0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int age : new int[]{36, 31, 31, 21}) server.state().addUser("Zed", 1, year - age, "us", "en", 0);
        server.state().addUser("Zed", 2, year - 31, "us", "en", 0);
        Session.INSTANCE.setDeviceInfo(new Device());
        PresenceState.INSTANCE.setSettings(new WebSocketChannelParams("0", server.socketUrl(), 0));
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        ApiHolder.INSTANCE.init(server.apiUrl(), "key", "en");
        ContactManager.INSTANCE.updateSettings(new SearchFilterSettings());
        host = Robolectric.setupActivity(Host.class);
        list = (GridUsersListFragment) new GridUsersListFragment().withUuid("user_list");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_users_list, list, "user_list").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private int shown() throws Exception {
        for (int i = 0; i < 20; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            WorkerThreadHelper.INSTANCE.postToWorker(latch::countDown);
            latch.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ((RecyclerView) list.getView().findViewById(R.id.rv_users_list)).getAdapter().getItemCount();
    }

    @Test
    public void pagesToTheEndThenReloadsWithTheFilter() throws Exception {
        assertEquals(200, shown());
        list.requestPage(200);
        int all = shown();
        assertTrue(all > 205 && all < 400);
        server.state().addUser("Late", 2, 1990, "us", "en", 0);
        list.requestPage(all);
        assertEquals(all, shown());

        SearchFilterSettings filter = new SearchFilterSettings();
        filter.setGender(1);
        filter.setAgeStart(25);
        filter.setAgeEnd(35);
        filter.setNameContains("zed");
        ContactManager.INSTANCE.updateSettings(filter);
        assertEquals(2, shown());
    }

    @Test
    public void rowTapOpensTheProfileThroughTheActivity() throws Exception {
        shown();
        RecyclerView rv = list.getView().findViewById(R.id.rv_users_list);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        shown();
        assertEquals(1, host.routes.size());
        assertTrue(host.routes.get(0), host.routes.get(0).startsWith("profile "));
    }
}
