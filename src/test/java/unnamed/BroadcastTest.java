package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** J32: the camera chain from the presenter down to the SIP engine, and the presence it publishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private PresenterProxy presenter;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
            return null;
        });
    }

    /** Waits for the nth call of the name and returns its first argument. */
    private Object await(String name, int nth) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int seen = 0;
            for (Object[] call : calls) {
                if (call[0].equals(name) && ++seen == nth) {
                    return call[1];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no call " + nth + " of " + name + " in " + calls.size() + " calls");
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkerThreadHelper.INSTANCE.init(app);
        server.start();
        server.enqueue(new MockResponse().setBody(
                "{\"sip_host\":\"sip.test\",\"sip_port\":5060,\"sip_transport\":\"tcp\",\"sip_password\":\"pw\"}"));
        ServiceHolder.INSTANCE.init(server.url("/").toString(), "key", "en");
        Session.INSTANCE.setCurrentUser(new User("42").withGender(1));
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        MessageKey.FRONT_CAMERA.setValue("Front");
        MessageKey.BACK_CAMERA.setValue("Back");
        MessageKey.TURN_CAM_OFF.setValue("Off");

        // Wired as CameraManager wires it.
        CameraStateMachine machine = new CameraStateMachine();
        machine.setView(recorder(StreamView.class));
        SipPermissions permissions = new SipPermissions();
        permissions.setContext(app);
        CameraSourceImpl source = new CameraSourceImpl();
        source.setBackend(new SipControllerImpl());
        source.setPermissionChecker(permissions);
        CameraPresenter cameraPresenter = new CameraPresenter();
        cameraPresenter.setView(machine);
        cameraPresenter.setCameraSource(source);
        cameraPresenter.setStreamPresenceStore(recorder(PresenceSink.class));
        presenter = new PresenterProxy();
        presenter.setDelegate(cameraPresenter);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static List<String> labels(Object items) {
        List<String> labels = new ArrayList<>();
        for (IconTextItem item : (List<IconTextItem>) items) {
            labels.add(item.getText());
        }
        return labels;
    }

    @Test
    public void frontThenBackThenOffPublishesLevelSixWithTheSipUriAndWithdrawsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        presenter.loadCameraList();
        assertEquals(List.of("Front", "Back"), labels(await("showCameraChooser", 1)));

        presenter.selectCamera(0, 0);
        VStreamPresence front = (VStreamPresence) ((Object[]) await("publish", 1))[0];
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("user_gender"));
        assertEquals(6, front.getLevel());
        assertEquals("42@sip.test:5060", front.getSipVideoUri());
        assertEquals(4f / 3f, front.getAspectRatio(), 0.001f);
        // Front cameras are mirrored: (540 - 270 + 0) % 360.
        assertEquals(270, front.getCameraRotation());
        assertEquals(true, await("setPreviewVisible", 1));

        // The open camera is left out of the next list, which offers to turn the camera off.
        presenter.loadCameraList();
        assertEquals(List.of("Back"), labels(await("showCameraChooser", 2)));
        presenter.selectCamera(0, 0);
        VStreamPresence back = (VStreamPresence) ((Object[]) await("publish", 2))[0];
        assertEquals("42@sip.test:5060", back.getSipVideoUri());
        assertEquals(90, back.getCameraRotation());

        presenter.releaseCamera();
        VStreamPresence withdrawn = (VStreamPresence) ((Object[]) await("retract", 1))[0];
        assertEquals(6, withdrawn.getLevel());
        assertEquals(false, await("setPreviewVisible", 3));
    }

    @Test
    public void withoutCameraAndMicrophonePermissionTheViewAsksForThem() throws Exception {
        presenter.loadCameraList();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                (String[]) await("requestCameraPermissions", 1));
        assertNull(server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS));
    }
}
