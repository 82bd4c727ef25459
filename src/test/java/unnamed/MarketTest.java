package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lonely.hearts.video.chat.flirt.dating.screens.AboutActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ThreadsActivity;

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
import org.robolectric.annotation.Config;

/** Market: ThreadsActivity → MarketFragment → MarketPresenter → categories and their apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTest {
    private final MockWebServer server = new MockWebServer();
    private boolean categoriesFail = true;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/MarketCategory")) {
                    return categoriesFail ? new MockResponse().setResponseCode(500)
                            : new MockResponse().setBody("[{\"category_id\":3,\"header\":\"Games\"},"
                                    + "{\"category_id\":4,\"header\":\"Tools\"}]");
                }
                String id = request.getRequestUrl().queryParameter("category_id");
                return new MockResponse().setBody("[{\"app_id\":1" + id + ",\"title\":\"App" + id + "\"}]");
            }
        });
        server.start();
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        WorkerThreadHelper.INSTANCE.postToWorker(() ->
                ApiServiceHolder.INSTANCE.init(server.url("/").toString(), "key", "en"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void errorOffersRetryThenTabsShowEachCategorysAppsAndATapOpensTheApp() throws Exception {
        ThreadsActivity activity = Robolectric.buildActivity(ThreadsActivity.class).setup().get();
        Fragment market = activity.getSupportFragmentManager().findFragmentByTag("market");
        MessageDialog error = await(() -> (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm"));
        TextView message = error.getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(ResourceIds.string.no_network_error), message.getText().toString());

        categoriesFail = false;
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabLayout tabs = activity.findViewById(ResourceIds.id.tabs);
        await(() -> tabs.getTabCount() == 2 ? tabs : null);
        assertEquals("Games", tabs.getTabAt(0).getText());
        assertEquals("Tools", tabs.getTabAt(1).getText());

        RecyclerView apps = (RecyclerView) await(() -> {
            Fragment page = market.getChildFragmentManager().getFragments().get(0);
            RecyclerView list = (RecyclerView) page.getView();
            return list.getChildCount() > 0 ? list : null;
        });
        apps.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(13L, opened.getLongExtra("id", 0));
    }

    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = found.call();
            if (result != null) return result;
            Thread.sleep(10);
        }
        throw new AssertionError("not shown in time");
    }
}
