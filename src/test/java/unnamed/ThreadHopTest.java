package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadHopTest {

    @Test
    public void screenActionRunsOnTheWorkerThread() throws Exception {
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        final Thread[] ranOn = new Thread[1];
        final CountDownLatch done = new CountDownLatch(1);
        ThreadedAppDetailActions actions = new ThreadedAppDetailActions();
        actions.setTarget(new AppDetailActions() {
            @Override public void openApp(AppInfo appInfo) {
                ranOn[0] = Thread.currentThread();
                done.countDown();
            }
            @Override public void playVideo(Surface surface, String videoUrl) { }
            @Override public void downloadApp(AppInfo appInfo, String outputDir) { }
            @Override public void installApp(AppInfo appInfo) { }
            @Override public void retryRequest(long appId, Integer buildNum) { }
            @Override public void cancelDownload() { }
            @Override public void readMore() { }
            @Override public void startVideo() { }
        });

        actions.openApp(new AppInfo());

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn[0]);
    }
}
