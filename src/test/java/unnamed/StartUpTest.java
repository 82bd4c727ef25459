/*
 * Drives the app's start from its launcher through App.launch, App.home, App.show and App.follow,
 * then checks the screen reached and the request paths that App.calls() recorded. Each test reads
 * only the calls made after an index it saves first, so requests from earlier launches don't
 * count. Session, FinishedState, EngineHolder and the server's latest app version are shared
 * state. restart() clears the in-memory part before a launch that must run as a new process. Tests
 * that raise the latest version put it back to 4 in a finally block, so the raise does not outlive
 * them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lonely.hearts.video.chat.flirt.dating.screens.LauncherActivity;
import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ProfileActivity;
import lonely.hearts.video.chat.flirt.dating.screens.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppRunner;
import standin.server.State;

/** The app's start (J1-J5) from its launcher, against the server stand-in, and its error paths. */
@RunWith(AppRunner.class)
public class StartUpTest {

    /**
     * A new process: its memory is gone, what it stored stays (storage is new for each test
     * method, so a test that restarts starts once through the splash first).
     */
    private static void restart() {
        // Without clearing the device info and the finished flag, the next launch would skip the
        // start and keep the user from the last launch.
        Session.INSTANCE.setDeviceInfo(null);
        FinishedState.INSTANCE.setFinished(false);
    }

    /**
     * The returned list holds the paths recorded from index from onward, so a check sees only what
     * one launch asked for.
     */
    private static List<String> callsSince(int from) {
        List<String> calls = App.calls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void firstStartRegistersTheDeviceAndTheNextLogsIn() {
        restart();
        // With the stored memory file deleted, the launch finds no saved device and must register
        // one.
        new File(Environment.getExternalStorageDirectory(), "appdata/memory_storage").delete();
        int start = App.calls().size();
        Activity first = App.launch();
        assertTrue(first instanceof ProfileActivity);
        // Kept so the second launch can be shown to log in as the same user instead of a new one.
        String id = Session.INSTANCE.getCurrentUser().getUserId();
        assertTrue(callsSince(start).contains("/api/RegisterUser"));

        // Storage survives this restart, so the launch should find the saved device and log in.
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

    /** Holds the app's worker thread until the latch returned is counted down. */
    private static CountDownLatch holdWorker() throws InterruptedException {
        // held tells the test that the worker has entered the runnable and is blocked; release is
        // what the caller counts down to let it go.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        WorkerThreadHelper.INSTANCE.postToWorker(() -> {
            held.countDown();
            try {
                // Both waits are bounded at 20 seconds, so a latch that is never counted down
                // delays the test but cannot hang it.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        held.await(20, TimeUnit.SECONDS);
        return release;
    }

    /** J3: a fix that comes while the start waits for one reaches the server with its place. */
    @Test
    public void aFixThatComesWhileTheStartAsksForOneSendsItsPlaceToTheServer() throws Exception {
        restart();
        Address berlin = new Address(Locale.GERMANY);
        berlin.setCountryCode("DE");
        berlin.setCountryName("Germany");
        berlin.setLocality("Berlin");
        // The Android Geocoder sits in a private field of GeocodeHelper, so reflection reaches it
        // and its Robolectric shadow is told to answer every reverse lookup with the Berlin
        // address.
        Field geocoder = GeocodeHelper.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(AppModule.INSTANCE.getGeocoder())).setFromLocation(List.of(berlin));
        Location fix = new Location("fused");
        fix.setLatitude(52.52);
        fix.setLongitude(13.4);
        int start = App.calls().size();

        // Play services bring the fix before the main thread runs the connection that the start asked
        // for (under Robolectric it fails, and the start goes on without a place): the worker is held
        // whenever the main thread runs.
        CountDownLatch held = holdWorker();
        App.allow();
        Activity splash = App.follow(App.show(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class)), SplashScreenActivity.class);
        // Each pass delivers the fix while the worker is held, runs the main thread's queue, then
        // releases the worker. The loop's update step holds the worker again before the next
        // check. It ends once SetUserLocation was called or after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !callsSince(start).contains("/api/SetUserLocation")
                && System.currentTimeMillis() < end; held = holdWorker()) {
            AppModule.INSTANCE.getLocationTracker().onLocationChanged(fix);
            App.idle();
            held.countDown();
            Thread.sleep(20);
        }
        // After the loop the worker is still held from the last update step; without this it would
        // stay blocked until its 20-second wait ran out.
        held.countDown();
        App.follow(splash);
        // The place is checked on the server's stored account, looked up by the user id that the
        // start saved.
        State.Account me = App.server().account(Session.INSTANCE.getDeviceInfo().getUserId());
        assertEquals("2", me.country);
        assertEquals("Berlin", me.city);
    }

    @Test
    public void aServerThatAsksForANewVersionLeadsToTheUpdateDialogAndItsDownload() throws Exception {
        restart();
        // A first launch registers the device, so the launch under test is a returning one.
        App.launch();
        restart();
        App.server().setLatestAppVersion(5);
        try {
            Activity splash = App.launch();
            assertTrue(splash instanceof SplashScreenActivity);
            assertTrue(App.texts(splash), App.texts(splash).contains("A new version is available"));
            button(splash, "Download").performClick();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Waits until the Downloads folder holds exactly one file with content.
            App.await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
            assertTrue(folder.listFiles()[0].getName().endsWith(".apk"));
            assertTrue(App.calls().contains("/files/update.apk"));
        } finally {
            // Runs even when an assertion fails.
            App.server().setLatestAppVersion(4);
            restart();
        }
    }

    @Test
    public void aSecondTapOnDownloadWhileItRunsLeavesOneDownload() throws Exception {
        restart();
        App.launch();
        restart();
        App.server().setLatestAppVersion(5);
        try {
            Button download = button(App.launch(), "Download");
            download.performClick();
            // The second tap comes while the first download is still running.
            download.performClick();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Exactly one file in the folder shows that the second tap started no second download.
            App.await(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
            App.drainWorker(5);
        } finally {
            App.server().setLatestAppVersion(4);
            restart();
        }
    }

    @Test
    public void aServerThatIsNotThereLeadsToTheErrorScreenAndRetryGoesOn() throws Exception {
        App.launch();
        restart();
        // The first launch above ran with the host up; with it down the restarted start cannot
        // reach the server.
        App.host().setDown(true);
        Activity splash = App.launch();
        assertTrue(App.texts(splash), App.texts(splash).contains(splash.getString(R.string.server_connection_error)));
        App.host().setDown(false);
        // With the host back, Retry must resume the start and reach the profile screen.
        button(splash, splash.getString(R.string.retry)).performClick();
        assertTrue(App.follow(splash) instanceof ProfileActivity);
    }

    private static Button button(Activity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches ignoring case and also on part of a text, so the loop keeps
        // only a shown Button. When none is found, the error lists the screen's texts.
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof Button && view.isShown()) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text + " on " + App.texts(screen));
    }
}
