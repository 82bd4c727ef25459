package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.arch.persistence.room.Room;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.android.AppDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test host with the routers MainActivityCommon implements; it records where it was sent. */
public class ListsHost extends AppCompatActivity implements BlackListRouter, FriendsListRouterContract,
        FollowersListRouter, NewMessagesRouter2, FollowersRouter, NewMessagesRouter, SendReportRouter {
    private static ActivityController<ListsHost> shown;
    final List<String> routes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override public void routeToChat(String id) { routes.add("chat " + id); }
    @Override public void routeToProfile(String id) { routes.add("profile " + id); }
    @Override public void routeToAbuse(String id) { routes.add("abuse " + id); }
    @Override public void routeToFollowers() { routes.add("followers"); }
    @Override public void routeToNewMessages() { routes.add("new messages"); }
    @Override public void routeToCancel(DialogFragment fragment) { fragment.dismiss(); }
    @Override public void routeToDone(DialogFragment fragment) {
        routes.add("done");
        fragment.dismiss();
    }

    /** Worker thread and a fresh in-memory chat database behind ContactManager. */
    static AppDatabase start() {
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        Session.INSTANCE.setDeviceInfo(new Device());
        AppDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(database.contactDao());
        ContactManager.INSTANCE.setStore(store);
        ContactManager.INSTANCE.initialize();
        return database;
    }

    static ListsHost open(DialogFragment dialog, String tag) throws Exception {
        shown = Robolectric.buildActivity(ListsHost.class).setup();
        dialog.show(shown.get().getSupportFragmentManager(), tag);
        settle();
        return shown.get();
    }

    /** A host with the fragment in its content view, as the top bar holds the bubbles. */
    static ListsHost add(Fragment fragment) throws Exception {
        shown = Robolectric.buildActivity(ListsHost.class).setup();
        shown.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "bubble").commit();
        settle();
        return shown.get();
    }

    /** Closes the host, so its dialogs release what they registered with ContactManager. */
    static void close() throws Exception {
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
            settle();
        }
    }

    static User user(String id, String name) {
        return new User(id).withUserName(name).withSocketServerUri("ws" + id).withLanguage("English")
                .withLanguage6391("en").withCountry("United States").withCountryIso3("USA").withAvatar("http://127.0.0.1:1/a.jpg");
    }

    /** Runs what the worker and the main thread have queued, until both are quiet. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            CountDownLatch drained = new CountDownLatch(1);
            WorkerThreadHelper.INSTANCE.postToWorker(drained::countDown);
            drained.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 300; i++) {
            settle();
            T result = found.call();
            if (result != null) return result;
            Thread.sleep(10);
        }
        throw new AssertionError("not shown in time");
    }

    /** The shown rows of a list dialog, each as "name" or "name count". */
    static List<String> rows(DialogFragment dialog) {
        RecyclerView list = dialog.getView().findViewById(R.id.rv_users_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            TextView count = list.getChildAt(i).findViewById(R.id.tv_messages_count);
            rows.add(name.getText() + (count != null && count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return rows;
    }
}
