package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AppServer;

/** Another user's profile: HeadAvatarFragment → ItemListController → ItemListPresenter → ItemApiService against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            setTheme(lonely.hearts.video.chat.flirt.dating.R.style.AppTheme);
            super.onCreate(state);
        }
    }

    private AppServer server;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        Session.INSTANCE.setDeviceInfo(new Device());
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build().contactDao());
        ContactManager.INSTANCE.setStore(store);
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        ApiHolder.INSTANCE.init(server.apiUrl(), "key", "en");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void open(String userId) throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        HeadAvatarFragment profile = HeadAvatarFragment.newInstance(userId + "," + server.socketUrl());
        profile.setUuid("profile" + userId).show(host.getSupportFragmentManager(), "profile" + userId);
        settle();
        view = profile.getView();
    }

    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            WorkerThreadHelper.INSTANCE.postToWorker(latch::countDown);
            latch.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private int scrollGalleryToTheEnd() throws Exception {
        RecyclerView gallery = view.findViewById(R.id.gallery);
        gallery.smoothScrollToPosition(gallery.getAdapter().getItemCount() - 1);
        settle();
        return gallery.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndPagesTheGalleryToTheEnd() throws Exception {
        String id = server.state().addUser("Kim", 1, 1995, "us", "en", 25);
        open(id);
        assertEquals("Kim", text(R.id.user_name));
        assertEquals("id: " + id, text(R.id.user_id));
        assertEquals(10, ((RecyclerView) view.findViewById(R.id.gallery)).getAdapter().getItemCount());
        assertEquals(20, scrollGalleryToTheEnd());
        assertEquals(25, scrollGalleryToTheEnd());
        assertEquals(25, scrollGalleryToTheEnd());
        assertEquals("25", text(R.id.user_photos));
    }

    @Test
    public void unknownUserShowsTheReloadButton() throws Exception {
        open("999999");
        assertEquals(View.VISIBLE, view.findViewById(R.id.b_reload).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.content_scroll_view).getVisibility());
    }
}
