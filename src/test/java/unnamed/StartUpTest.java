package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ProfileActivity;
import lonely.hearts.video.chat.flirt.dating.screens.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppRunner;

/** The app's start (J1-J5) from its launcher, against the server stand-in, and its error paths. */
@RunWith(AppRunner.class)
public class StartUpTest {

    /**
     * A new process: its memory is gone, what it stored stays (storage is new for each test
     * method, so a test that restarts starts once through the splash first).
     */
    private static void restart() {
        Session.INSTANCE.setDeviceInfo(null);
        FinishedState.INSTANCE.setFinished(false);
    }

    private static List<String> callsSince(int from) {
        List<String> calls = App.calls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void firstStartRegistersTheDeviceAndTheNextLogsIn() {
        restart();
        new File(Environment.getExternalStorageDirectory(), "appdata/memory_storage").delete();
        int start = App.calls().size();
        Activity first = App.launch();
        assertTrue(first instanceof ProfileActivity);
        String id = Session.INSTANCE.getCurrentUser().getUserId();
        assertTrue(callsSince(start).contains("/api/RegisterUser"));

        restart();
        int before = App.calls().size();
        App.launch();
        assertTrue(callsSince(before).contains("/api/LoginUser"));
        assertFalse(callsSince(before).contains("/api/RegisterUser"));
        assertEquals(id, Session.INSTANCE.getDeviceInfo().getUserId());
    }

    @Test
    public void startEndsOnTheHomeMenuWithTheServersTextsAndARegisteredSipAccount() {
        Activity home = App.home();
        assertTrue(home instanceof MenuActivity);
        assertTrue(App.texts(home), App.texts(home).contains("Now chatting with you"));
        assertTrue(App.calls().contains("/api/GetSipSettings"));
        assertTrue(EngineHolder.INSTANCE.getEngine().isReady());
        assertNotNull("the SIP account is registered: a call can be made",
                EngineHolder.INSTANCE.getEngine().makeCall("sip:1@127.0.0.1", 0, null));
    }

    @Test
    public void withoutPlayServicesTheStartGoesOnAndAFixIsSentThroughTheAppsOwnChain() throws Exception {
        restart();
        int start = App.calls().size();
        App.launch();
        assertFalse(callsSince(start).contains("/api/SetUserLocation"));

        final LocationInfo[] found = new LocationInfo[1];
        final LocationResponse[] answered = new LocationResponse[1];
        Syncer syncer = new Syncer();
        LocationPermissions permissions = new LocationPermissions();
        permissions.setContext(RuntimeEnvironment.getApplication());
        syncer.setProvider(permissions);
        syncer.requestLocation(new BidirectionalCallbacks.Callback2<LocationInfo, Integer>() {
            @Override
            public void onFirst(LocationInfo info) {
                found[0] = info;
            }

            @Override
            public void onSecond(Integer code) {
            }
        });
        Location fix = new Location("fused");
        fix.setLatitude(52.52);
        fix.setLongitude(13.4);
        AppModule.INSTANCE.getLocationTracker().onLocationChanged(fix);
        App.await(() -> found[0]);

        RetrofitRemoteSource remote = new RetrofitRemoteSource();
        remote.setApiService(ApiHolder4.INSTANCE.getService());
        remote.fetchLocation(found[0], new BidirectionalCallbacks.Callback2<LocationResponse, Integer>() {
            @Override
            public void onFirst(LocationResponse response) {
                answered[0] = response;
            }

            @Override
            public void onSecond(Integer code) {
            }
        });
        App.await(() -> answered[0]);
        assertEquals(52.52, found[0].getLatitude(), 0.001);
        assertTrue(callsSince(start).contains("/api/SetUserLocation"));
    }

    @Test
    public void aServerThatAsksForANewVersionLeadsToTheUpdateDialogAndItsDownload() throws Exception {
        restart();
        App.launch();
        restart();
        App.server().setLatestAppVersion(5);
        try {
            Activity splash = App.launch();
            assertTrue(splash instanceof SplashScreenActivity);
            assertTrue(App.texts(splash), App.texts(splash).contains("A new version is available"));
            button(splash, "Download").performClick();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            App.await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
            assertTrue(folder.listFiles()[0].getName().endsWith(".apk"));
            assertTrue(App.calls().contains("/files/update.apk"));
        } finally {
            App.server().setLatestAppVersion(4);
            restart();
        }
    }

    @Test
    public void aServerThatIsNotThereLeadsToTheErrorScreenAndRetryGoesOn() throws Exception {
        App.launch();
        restart();
        App.host().setDown(true);
        Activity splash = App.launch();
        assertTrue(App.texts(splash), App.texts(splash).contains(splash.getString(R.string.server_connection_error)));
        App.host().setDown(false);
        button(splash, splash.getString(R.string.retry)).performClick();
        assertTrue(App.follow(splash) instanceof ProfileActivity);
    }

    private static Button button(Activity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof Button && view.isShown()) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text + " on " + App.texts(screen));
    }
}
