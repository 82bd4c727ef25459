package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** House advert: AdLoadingDialog asks GetAdvert when no interstitial is loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void advertOpensOnlyForANonZeroIdAndNotBeforeTheInterval() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"adv_id\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"adv_id\":\"12\"}"));
        server.start();
        InterstitialAdManager.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "unit");
        EventTracker.create().track(server.url("/").toString(), "key", "en");
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        List<String> shown = new ArrayList<>();

        open(fm, false, "early", shown);
        await(() -> fm.findFragmentByTag("early") == null);
        assertEquals(0, server.getRequestCount());

        open(fm, true, "zero", shown);
        await(() -> fm.findFragmentByTag("zero") == null);
        assertEquals(1, server.getRequestCount());
        assertTrue(shown.isEmpty());

        open(fm, true, "twelve", shown);
        await(() -> !shown.isEmpty());
        assertEquals("12", shown.get(0));
    }

    private static void open(FragmentManager fm, boolean forced, String tag, List<String> shown) {
        AdLoadingDialog.newInstance(forced).setAdListener(h -> shown.add(h.getAdvId())).show(fm, tag);
        fm.executePendingTransactions();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }
}
