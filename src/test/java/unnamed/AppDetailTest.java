package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** App details: presenter → Controller → StateHolder → screen, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDetailTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final List<Object[]> calls = new ArrayList<>();
    private AppDetailPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        AppRepositoryImpl repository = new AppRepositoryImpl();
        repository.setApi(new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(Runnable::run)
                .build().create(AppApi.class));
        StateHolder state = new StateHolder();
        state.bind((AppDetailScreen) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppDetailScreen.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                }));
        Controller controller = new Controller();
        controller.setState(state);
        presenter = new AppDetailPresenter();
        presenter.setRepository(repository);
        presenter.setView(controller);
        presenter.setDownloader(new ApkDownloader());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsTheAppAfterAnErrorAndReportsStoreOrDirectChoice() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        presenter.retryRequest(7, null);
        assertEquals(1, await("onNetworkCheck"));
        assertEquals("/MarketAppInfo?app_id=7", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("{\"id\":7,\"title\":\"Seven\",\"link_google\":\"market://x\","
                + "\"link_direct\":\"0\",\"screen\":[\"s1\"]}"));
        presenter.retryRequest(7, 3);
        AppInfo app = (AppInfo) await("showApp");
        assertEquals("/MarketAppInfo?app_id=7&photosize=3", server.takeRequest().getPath());
        assertEquals("market://x", app.getStoreUrl());
        assertEquals(Arrays.asList("s1"), app.getScreenshots());

        server.enqueue(new MockResponse());
        presenter.openApp(app);
        NavigationEvent store = (NavigationEvent) await("onNavigationEvent");
        assertEquals(0, store.path);
        assertEquals("/UpdateMarketAppDownloads?market_id=2&id=7", server.takeRequest().getPath());

        calls.clear();
        server.enqueue(new MockResponse());
        presenter.installApp(app);
        assertEquals(1, ((NavigationEvent) await("onNavigationEvent")).path);
        assertEquals("/UpdateMarketAppDownloads?market_id=1&id=7", server.takeRequest().getPath());
    }

    @Test
    public void downloadSavesTheApkWithProgressAndCancelDropsIt() throws Exception {
        byte[] apk = new byte[200_000];
        Arrays.fill(apk, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        presenter.downloadApp(appWithDirectLink(), folder.getRoot().getPath());
        File saved = new File((String) await("showInstallPath"));
        assertEquals(101.0, (double) calls.get(calls.size() - 2)[1], 0.001);
        assertEquals("showDownloading", calls.get(0)[0]);
        for (int i = 0; i < 100 && saved.length() < apk.length; i++) Thread.sleep(20);
        assertTrue(saved.getName().endsWith(".apk"));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertTrue(saved.delete());

        calls.clear();
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)).throttleBody(4096, 100, TimeUnit.MILLISECONDS));
        presenter.downloadApp(appWithDirectLink(), folder.getRoot().getPath());
        await("setProgress");
        presenter.cancelDownload();
        await("restoreState");
        for (int i = 0; i < 100 && folder.getRoot().list().length > 0; i++) Thread.sleep(20);
        assertEquals(0, folder.getRoot().list().length);
    }

    private AppInfo appWithDirectLink() {
        return new Gson().fromJson("{\"id\":7,\"link_direct\":\"" + server.url("/app.apk") + "\"}", AppInfo.class);
    }

    /** Runs the main looper until the screen got the named call; returns its first argument. */
    private Object await(String name) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : new ArrayList<>(calls)) {
                if (call[0].equals(name)) return call[1];
            }
            Thread.sleep(10);
        }
        throw new AssertionError(name + " not shown; got " + calls.size() + " calls");
    }
}
