package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J31: the video pane follows the partner's presence level and plays through the matching renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<WatchVideoRouteData> routes = new CopyOnWriteArrayList<>();
    private final List<String> refreshed = new CopyOnWriteArrayList<>();
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private WatchVideoViewState state;
    private BidirectionalCallbacks.Callback2<VStreamPresence, Integer> presences;
    private WallpaperEngine engine;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        WorkerThreadHelper.INSTANCE.init(app);
        MessageKey.PARTNER_STOPPED_STREAMING.setValue("Stopped");
        EngineHolder.INSTANCE.getEngine().register("u42", "pw", "sip.test", 5060, "tcp", new SipAccount.RegistrationListener() {
            @Override public void onSuccess() { }
            @Override public void onPermanentFailure(String reason) { }
            @Override public void onTemporaryFailure(String reason) { }
        });
    }

    /** Wired as WallpaperPresenter wires it, with the presence channel played by the test. */
    private void build(StreamController sipBackend) {
        WatchVideoPresenter presenter = new WatchVideoPresenter();
        presenter.attachView((WatchVideoView) Proxy.newProxyInstance(WatchVideoView.class.getClassLoader(),
                new Class<?>[]{WatchVideoView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("convert")) {
                        state = (WatchVideoViewState) args[0];
                    } else if (method.getName().equals("convertBack")) {
                        routes.add((WatchVideoRouteData) args[0]);
                    }
                    return null;
                }));
        SipPermissions permissions = new SipPermissions();
        permissions.setContext(RuntimeEnvironment.getApplication());
        SipStreamRenderer sip = new SipStreamRenderer();
        sip.setPermissionChecker(permissions);
        sip.setBackend(sipBackend);
        engine = new WallpaperEngine();
        engine.setDisplay(presenter);
        engine.setStateStore(new PresenceSubscription<VStreamPresence>() {
            @Override
            public void subscribe(String id, String serverUri, Callback2<VStreamPresence, Integer> callback) {
                presences = callback;
            }

            @Override
            public void unsubscribe(String id, String serverUri) {
            }

            @Override
            public void refresh(String id, String serverUri) {
                refreshed.add(id);
            }
        });
        engine.setHelper(streamId -> { });
        engine.setPrimarySource(sip);
        engine.setSecondarySource(new WebVideoRenderer());
        engine.setTertiarySource(new PhotoSlideshow(RuntimeEnvironment.getApplication()));
        engine.onEvent("7", "ws://presence/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void push(int level, String sipVideoUri, String... photos) {
        VStreamPresence presence = new VStreamPresence(level).setSipVideoUri(sipVideoUri).setAspectRatio(1.5f).setCameraRotation(90);
        if (photos.length > 0) {
            presence = new VStreamPresence(level);
            setField(presence, "webPhotoUrls", new ArrayList<>(Arrays.asList(photos)));
        }
        presences.onFirst(presence);
    }

    private static void setField(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = VStreamPresence.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the route codes seen so far end with the given one, and returns that route. */
    private WatchVideoRouteData awaitRoute(int code, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            int seen = 0;
            for (WatchVideoRouteData route : routes) {
                if (route.getRouteCode() == code && ++seen == count) {
                    return route;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no route " + code + " #" + count + " in " + routes);
    }

    @Test
    public void sipVideoThenPhotosThenOfflineDriveThePane() throws Exception {
        build(new StreamControllerImpl());

        // Level 6 with a SIP URI offers the play button, with the stream's ratio and rotation.
        push(6, "7@sip.test:5060");
        awaitRoute(7, 1);
        assertTrue(state.isShowPlayButton());
        assertEquals(1.5f, state.getAspectRatio(), 0f);
        assertEquals(90, state.getRotation());

        // Playing calls the partner's SIP URI and shows the stream once its media runs.
        engine.onData(surface);
        awaitRoute(6, 1);
        assertTrue(state.isShowStopButton());
        assertTrue(state.isTransformSurface());

        // Level 5 turns to the photos: play shows the first one at its own ratio.
        File photo = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        push(5, null, photo.toURI().toString());
        awaitRoute(7, 2);
        engine.onData(surface);
        awaitRoute(6, 2);
        assertEquals(2f, state.getAspectRatio(), 0f);

        // Stop ends the slideshow and offers play again.
        engine.onStopped();
        awaitRoute(7, 3);
        assertTrue(state.isShowPlayButton());
        assertEquals(List.of("7"), refreshed);

        // Offline hides the pane.
        push(0, null);
        awaitRoute(7, 4);
        assertFalse(state.isShowPlayButton());
        assertFalse(state.isShowStopButton());
        assertFalse(state.isTransformSurface());
    }

    @Test
    public void withoutPermissionsPlayAsksForMicrophoneAndCamera() throws Exception {
        build(new StreamControllerImpl());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        push(6, "7@sip.test:5060");
        engine.onData(surface);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                awaitRoute(2, 1).getRouteData());
    }

    @Test
    public void aHangUpThisSideDidNotAskForReportsThatThePartnerStopped() throws Exception {
        final BidirectionalCallbacks.Callback2<Integer, Void>[] call = new BidirectionalCallbacks.Callback2[1];
        build(new StreamController() {
            @Override public Integer startStream(String uri) { return null; }
            @Override public void stop() { }
            @Override public Integer sendData(Object receiver) { return null; }
            @Override public Integer resume() { return null; }
            @Override public Integer pause() { return null; }
            @Override public void setListener(Callback2<Integer, Void> listener) { call[0] = listener; }
        });
        push(6, "7@sip.test:5060");
        engine.onData(surface);
        // The SIP call reports on the worker thread.
        WorkerThreadHelper.INSTANCE.postToWorker(() -> call[0].onFirst(1));
        awaitRoute(6, 1);

        WorkerThreadHelper.INSTANCE.postToWorker(() -> call[0].onFirst(3));
        assertArrayEquals(new String[]{"Stopped"}, awaitRoute(1, 1).getRouteData());
        assertFalse(state.isTransformSurface());
        assertEquals(List.of("7"), refreshed);
    }
}
