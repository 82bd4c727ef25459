/*
 * Drives the app under Robolectric to check video in two places: the camera button in the home
 * screen's top bar, and the video pane of a chat. The camera test fakes two cameras and picks them
 * through the chooser dialog. It then reads the own presence back from the test server to see the
 * URI and rotation the app published. The chat tests make the partner's phone call its own number
 * through the pjsua2 classes and set its presence, then play, stop and hang up, awaiting each
 * change. The last test denies the camera permission and follows the app's own prompt to the
 * settings screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsua2;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import standin.server.AppRunner;

/** J31, J32 from the app's start: broadcasting the own camera and watching a partner's stream in the chat. */
@RunWith(AppRunner.class)
public class VideoJobsTest {

    /**
     * Registers camera 0 as front-facing with orientation 270 and camera 1 as back-facing with 90.
     * The chooser then has two rows, and each choice publishes a different rotation.
     */
    private static void addCameras() {
        int[] facing = {Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK};
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing[id];
            info.orientation = id == 0 ? 270 : 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * The camera button lives in the fragment tagged btn_stream on the home activity. The casts
     * fail if the activity is not a FragmentActivity or if the fragment is of another type.
     */
    private static StreamFragment topBarCamera(Activity home) {
        return (StreamFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("btn_stream");
    }

    /** The own presence as the stand-in holds it, once it has the level given. */
    private static JsonObject myPresence(int level) throws Exception {
        String id = Session.INSTANCE.getCurrentUser().getUserId();
        return App.await(() -> {
            JsonObject p = new JsonParser().parse(App.server().presence(id)).getAsJsonObject();
            // The lambda gives null until the presence's level equals the one asked for, and
            // App.await keeps asking until then. A caller can therefore wait for a level change as
            // well as read the fields.
            return p.get("level").getAsInt() == level ? p : null;
        });
    }

    /** Taps the top bar's camera button once it takes taps again. */
    private static void tap(StreamFragment stream) throws Exception {
        View button = stream.getView().findViewById(AppResources2.Ids.ib_stream);
        // The click waits for both conditions so that the tap is not made before the button is
        // ready for it again, as it is after a previous choice.
        App.await(() -> button.isEnabled() && button.hasOnClickListeners());
        button.performClick();
    }

    /** Taps the camera button; returns the chooser and fills in its rows. */
    private static ChooseItemDialog choose(StreamFragment stream, List<String> rows) throws Exception {
        tap(stream);
        // The chooser is a dialog fragment tagged cameras in the stream fragment's manager; it
        // appears only after the tap, so it is awaited rather than read at once.
        ChooseItemDialog chooser = App.await(() -> (ChooseItemDialog) stream.getFragmentManager().findFragmentByTag("cameras"));
        RecyclerView list = chooser.getDialog().findViewById(R.id.recycler_view);
        // The caller's list is cleared and refilled from the laid-out rows, so after each call it
        // holds only this chooser's labels.
        rows.clear();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return chooser;
    }

    /**
     * Clicks the first laid-out row; after choose, that is the first label in rows.
     */
    private static void pickFirst(ChooseItemDialog chooser) {
        ((RecyclerView) chooser.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
    }

    @Test
    public void theTopBarCameraGoesLiveFrontThenBackThenOff() throws Exception {
        addCameras();
        StreamFragment stream = topBarCamera(App.home());
        TextureView preview = stream.getView().findViewById(AppResources2.Ids.sf_player);
        // Gives the preview a surface up front, with texture name 0, before the camera is started
        // on it.
        preview.setSurfaceTexture(new SurfaceTexture(0));
        List<String> rows = new ArrayList<>();

        // The first chooser offers both cameras; picking the first one, Front camera, starts the
        // broadcast.
        pickFirst(choose(stream, rows));
        assertEquals(List.of("Front camera", "Back camera"), rows);
        // While live the presence is at level 6 and its video URI is the user's id at the local
        // SIP server. The rotation 270 is the front camera's orientation from addCameras.
        JsonObject live = myPresence(6);
        assertEquals(Session.INSTANCE.getCurrentUser().getUserId() + "@127.0.0.1:5060", live.get("sip_video_uri").getAsString());
        assertEquals(270, live.get("camera_rotation").getAsInt());
        App.await(() -> preview.getVisibility() == View.VISIBLE);

        // The open camera is left out; the chooser offers to turn the camera off.
        pickFirst(choose(stream, rows));
        assertEquals(List.of("Back camera"), rows);
        // Picking Back camera switches the broadcast, so the presence's rotation moves to the back
        // camera's 90 without leaving level 6.
        App.await(() -> myPresence(6).get("camera_rotation").getAsInt() == 90);

        // The third chooser lists only Front camera and carries the turn-off action as its
        // positive button.
        AlertDialog chooser = (AlertDialog) choose(stream, rows).getDialog();
        assertEquals(List.of("Front camera"), rows);
        assertEquals("Turn the camera off", chooser.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Turning off drops the presence to level 2 with no video URI, and the preview is hidden.
        assertFalse(myPresence(2).has("sip_video_uri"));
        App.await(() -> preview.getVisibility() == View.GONE);
    }

    /** The partner's phone goes live: its own call to its number, then its presence. */
    private static Call live(String partner) throws Exception {
        // The partner's phone registers as u plus the partner's id and calls its own number. The
        // pjsua2 Call treats that call as the publisher, so calls to the same number watch it and
        // end when it hangs up.
        String number = partner + "@127.0.0.1:5060";
        Account phone = new Account();
        AccountConfig config = new AccountConfig();
        config.setIdUri("sip:u" + number);
        phone.create(config);
        Call broadcast = new Call(phone, pjsua2.INVALID_ID);
        broadcast.makeCall("sip:" + number, new CallOpParam(true));
        // The presence advertises the same number as sip_video_uri at level 6 with rotation 90,
        // plus an aspect ratio of 1.5.
        App.server().setPresence(partner, "{\"level\":6,\"sip_video_uri\":\"" + number + "\",\"aspect_ratio\":1.5,\"camera_rotation\":90}");
        return broadcast;
    }

    /** The chat's video pane, once a tap on its play button shows the partner's video; returns the pane. */
    private static View playing(Activity chat) throws Exception {
        // The pane is the fragment in R.id.fl_video of the chat activity, looked up when this
        // runs.
        View pane = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.fl_video).getView();
        View play = pane.findViewById(AppResources2.Ids.ib_play);
        TextureView player = pane.findViewById(AppResources2.Ids.sf_player);
        player.setSurfaceTexture(new SurfaceTexture(0));
        App.await(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        // The stop button appearing marks playback as started; the player must be visible by then
        // too.
        App.await(() -> pane.findViewById(AppResources2.Ids.ib_stop).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.getVisibility());
        return pane;
    }

    @Test
    public void theChatPanePlaysThePartnersVideoThenPhotosAndTellsWhenTheVideoStopped() throws Exception {
        String name = ChatJobsTest.unique("Vera");
        String partner = ChatJobsTest.partner(name);
        // The partner is live before the chat opens, so the pane can offer play.
        Call broadcast = live(partner);
        Activity chat = ChatJobsTest.openChat(App.home(), name);
        View pane = playing(chat);
        View play = pane.findViewById(AppResources2.Ids.ib_play);
        View stop = pane.findViewById(AppResources2.Ids.ib_stop);
        TextureView player = pane.findViewById(AppResources2.Ids.sf_player);

        // The partner switches to photos: the presence first, then the media server ends the call.
        String photo = App.server().photosOf(partner).get(0).id + ".jpg";
        // The photo URL is the server's API URL with api/ replaced by files/photos/, plus the
        // photo's file name. The later check can then find the request for that file in App.calls.
        App.server().setPresence(partner, "{\"level\":5,\"web_photo_urls\":[\""
                + AppRunner.server().apiUrl().replace("api/", "files/photos/") + photo + "\"]}");
        // Hanging up the publishing call also ends the chat's watching call, which the pane
        // reports as the partner stopping.
        broadcast.hangup(new CallOpParam());
        App.await(() -> App.texts(chat).contains("Your partner stopped the video"));
        App.await(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        App.await(() -> stop.getVisibility() == View.VISIBLE);
        // Playing again now shows photos, proven by the request for the photo file.
        assertTrue(App.calls().contains("/files/photos/" + photo));

        // Offline: once the slideshow is stopped there is nothing left to play.
        App.server().setPresence(partner, "{\"level\":0}");
        stop.performClick();
        // Player and play are awaited together; stop is then checked once, as it hides along with
        // them.
        App.await(() -> player.getVisibility() == View.GONE && play.getVisibility() == View.GONE);
        assertEquals(View.GONE, stop.getVisibility());
    }

    /** Stop in the chat's pane hangs up on this side: play is offered again, and no "partner stopped" is told. */
    @Test
    public void stoppingThePartnersVideoHereIsNotToldAsThePartnerStopping() throws Exception {
        String name = ChatJobsTest.unique("Wren");
        Call broadcast = live(ChatJobsTest.partner(name));
        Activity chat = ChatJobsTest.openChat(App.home(), name);
        View pane = playing(chat);
        View play = pane.findViewById(AppResources2.Ids.ib_play);
        pane.findViewById(AppResources2.Ids.ib_stop).performClick();
        // The wait ends on either outcome, so a wrong message fails the assertion below instead of
        // timing out.
        App.await(() -> play.getVisibility() == View.VISIBLE || App.texts(chat).contains("Your partner stopped the video"));
        assertFalse(App.texts(chat).contains("Your partner stopped the video"));
        assertEquals(View.VISIBLE, play.getVisibility());
        // The partner's call is still active, since Call.hangup on a watcher ends only that
        // watcher's call; it is ended here so it does not stay open.
        broadcast.hangup(new CallOpParam());
    }

    @Test
    public void aRefusedCameraLeadsToTheAppsOwnPromptAndItsSettings() throws Exception {
        addCameras();
        Activity home = App.home();
        // Both permissions are denied before the tap, so the button asks for them instead of
        // starting the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StreamFragment stream = topBarCamera(home);
        tap(stream);
        ShadowActivity.PermissionsRequest asked = App.await(() -> shadowOf(home).getLastRequestedPermission());
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Takes the permission screen's activity off the started-activity queue, so the check at
        // the end sees only the settings screen.
        shadowOf(home).getNextStartedActivity(); // the system's question

        // The system's question pauses the screen; the answer is no.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pausing before the result and resuming after it mimic the system dialog covering the
        // activity; the prompt is looked for only after the resume.
        system.callActivityOnPause(home);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        system.callActivityOnResume(home);
        MessageDialog prompt = App.await(() -> (MessageDialog) stream.getFragmentManager().findFragmentByTag("confirm"));
        assertEquals("Allow access to the camera and microphone",
                ((TextView) prompt.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending work so the settings intent has been started before it is checked.
        App.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
