/*
 * Drives the profile editor and the photo manager the way a user does, then checks the results in
 * the server's account and photo records and in the session's current user. fromTile and editor
 * reach the editing dialog and wait until its name field is filled; restart clears the session so
 * that the next launch signs in again. upload feeds a one-colour JPEG into the gallery pick that a
 * photo dialog starts, then waits for the grid to grow by one. Server state is read back through
 * App.server().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.server.AppRunner;
import standin.server.State;

/** Editing my profile (J33) and my photos (J34) from the app's start, against the server stand-in. */
@RunWith(AppRunner.class)
public class ProfileJobsTest {

    /** The home menu's "editProfile" tile. */
    private static ProfileActivity fromTile() throws Exception {
        Activity home = App.home();
        App.tile(home, "editProfile");
        // The tile starts ProfileActivity, which is returned as the screen that home opened.
        return (ProfileActivity) App.opened(home);
    }

    private static ProfileFullScreenDialog editor(FragmentActivity screen) throws Exception {
        // Looks for a fragment tagged "profile" on the given screen; on a tablet that screen is
        // home itself.
        ProfileFullScreenDialog editor =
                (ProfileFullScreenDialog) screen.getSupportFragmentManager().findFragmentByTag("profile");
        // A filled name field means the profile has loaded into the editor.
        App.await(() -> editor.nameInput.getText().length() > 0);
        return editor;
    }

    private static void restart() {
        // Clearing device info, the current user and the finished flag makes the next launch go
        // through the app's start and sign in again.
        Session.INSTANCE.setDeviceInfo(null);
        Session.INSTANCE.setCurrentUser(null);
        FinishedState.INSTANCE.setFinished(false);
    }

    @Test
    public void nameBirthYearAndGenderReachTheServerAndShowAfterARestart() throws Exception {
        restart(); // each test has storage of its own: this start registers the account that the next logs in
        ProfileActivity screen = fromTile();
        ProfileFullScreenDialog editor = editor(screen);
        String name = "Neo" + System.nanoTime() % 100000;
        editor.nameInput.setText(name);
        editor.birthYearView.performClick();
        // Waits until the "ChooseYear" fragment exists and has a view, then takes its list of
        // years.
        RecyclerView years = App.await(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("ChooseYear");
            return f == null || f.getView() == null ? null
                    : (RecyclerView) f.getView().findViewById(ProfileResources.Ids.recycler_view);
        });
        // Chooses the second row (index 1) and keeps its text to compare with the server and with
        // the editor after the restart.
        String year = ((TextView) years.getChildAt(1)).getText().toString();
        years.getChildAt(1).performClick();
        // Picks the gender that is not selected, so the save always changes it: male if the male
        // radio is unchecked, otherwise female.
        boolean male = !editor.maleRadio.isChecked();
        (male ? editor.maleLayout : editor.femaleLayout).performClick();
        editor.saveButton.performClick();
        // The screen finishes once the save has gone through.
        App.await(screen::isFinishing);

        State.Account me = App.server().account(Session.INSTANCE.getCurrentUser().getUserId());
        assertEquals(name, me.name);
        assertEquals(year, String.valueOf(me.birthYear));
        // The server stores male as 2 and female as 1.
        assertEquals(male ? 2 : 1, me.gender);

        restart();
        // After restart the app launches into MenuActivity with the same account.
        Activity home = App.launch();
        assertTrue(home instanceof MenuActivity);
        home.findViewById(R.id.profile_button).performClick();
        editor = editor(App.opened(home));
        // The reloaded editor shows the saved name, year and gender.
        assertEquals(name, editor.nameInput.getText().toString());
        assertEquals(year, editor.birthYearView.getText().toString());
        assertTrue((male ? editor.maleRadio : editor.femaleRadio).isChecked());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutARequest() throws Exception {
        ProfileActivity screen = fromTile();
        ProfileFullScreenDialog editor = editor(screen);
        String name = Session.INSTANCE.getCurrentUser().getUserName();
        // Counts the requests made so far, so that only those after the save are searched.
        int before = App.calls().size();
        editor.nameInput.setText("");
        editor.saveButton.performClick();
        // An empty name shows the no_network_error text, and the screen stays open.
        App.await(() -> App.texts(screen).contains(screen.getString(R.string.no_network_error)));
        assertFalse(screen.isFinishing());
        // subList covers only the calls made since the click, and none of them is the name change.
        assertFalse(App.calls().subList(before, App.calls().size()).contains("/api/ChangeName"));
        assertEquals(name, Session.INSTANCE.getCurrentUser().getUserName());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheProfileButtonOpensTheEditorAndItsPhotoManagerOverTheMenu() throws Exception {
        FragmentActivity home = (FragmentActivity) App.home();
        home.findViewById(R.id.profile_button).performClick();
        App.idle();
        ProfileFullScreenDialog editor = editor(home);
        assertTrue(editor.getDialog().isShowing());
        editor.getView().findViewById(R.id.fab_photo).performClick();
        App.idle();
        // The photo manager is a dialog tagged "photo", shown over the editor.
        assertTrue(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("photo")).getDialog().isShowing());

        String name = "Tab" + System.nanoTime() % 100000;
        editor.nameInput.setText(name);
        editor.saveButton.performClick();
        // Saving dismisses the editor; home stays open and the new name reaches both the server
        // and the session.
        App.await(() -> !editor.isAdded());
        assertEquals(name, App.server().account(Session.INSTANCE.getCurrentUser().getUserId()).name);
        assertEquals(name, Session.INSTANCE.getCurrentUser().getUserName());
        assertFalse(home.isFinishing());
    }

    /** Picks an image of one colour from the gallery and uploads it; returns the photo that the grid adds. */
    private static Photo upload(FragmentActivity screen, String tag, int color) throws Exception {
        // An 8x8 image filled with one colour and compressed as JPEG at quality 90 serves as the
        // picked picture.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://gallery/" + color);
        // The content resolver's shadow serves these bytes when the app opens that URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        UploadDialogFragment photos = (UploadDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Tapping the preview starts a GET_CONTENT pick that expects a result.
        photos.getView().findViewById(R.id.preview).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the picked URI back as a successful result, as a gallery app would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        List<Photo> grid = ((PhotoAdapter) ((RecyclerView) photos.getView().findViewById(R.id.photos_list)).getAdapter()).photos;
        // Waits until the grid's photo list has no null entries.
        App.await(() -> !grid.contains(null));
        // Size before the upload, so the new photo shows up as one more entry at the end.
        int size = grid.size();
        photos.getView().findViewById(R.id.fab_upload).performClick();
        App.await(() -> grid.size() == size + 1);
        // The newest photo is the last entry.
        return grid.get(grid.size() - 1);
    }

    @Test
    public void twoUploadsWaitInModerationTheLastIsMyAvatarAndADeleteLeavesTheOther() throws Exception {
        ProfileActivity screen = fromTile();
        editor(screen);
        // Opens the photo manager from the profile screen.
        screen.findViewById(R.id.fab_photo).performClick();
        App.idle();
        String me = Session.INSTANCE.getCurrentUser().getUserId();
        // Photo ids the server holds before the uploads, in the server's order.
        List<Long> ids = idsAt(me);

        Photo first = upload(screen, "photo", Color.RED);
        Photo second = upload(screen, "photo", Color.BLUE);
        // The last upload becomes the avatar.
        assertEquals(second.getPhotoUrl(), Session.INSTANCE.getCurrentUser().getAvatarUrl());
        // The moderation text shows that the uploads wait for approval.
        assertTrue(App.texts(screen).contains(PhotoUiText.MODERATION.getValue()));
        ids.add(first.getPhotoId());
        ids.add(second.getPhotoId());
        // Both new ids follow the earlier ones on the server, in upload order.
        assertEquals(ids, idsAt(me));

        RecyclerView grid = screen.findViewById(R.id.photos_list);
        // The first photo's adapter position locates its view holder and its delete button.
        int row = ((PhotoAdapter) grid.getAdapter()).photos.indexOf(first);
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete).performClick();
        App.await(() -> !((PhotoAdapter) grid.getAdapter()).photos.contains(first));
        ids.remove(first.getPhotoId());
        assertEquals(ids, idsAt(me));
        // Deleting the older photo leaves the avatar on the second one.
        assertEquals(second.getPhotoUrl(), Session.INSTANCE.getCurrentUser().getAvatarUrl());
    }

    @Test
    public void aPhotoListThatFailsOffersAReloadThatShowsThePhotos() throws Exception {
        ProfileActivity screen = fromTile();
        editor(screen);
        // From here the host refuses requests, so loading the photo list fails.
        App.host().setDown(true);
        View photos;
        try {
            screen.findViewById(R.id.fab_photo).performClick();
            photos = App.await(() -> ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("photo")).getView());
            App.await(() -> photos.findViewById(R.id.b_reload_gallery).getVisibility() == View.VISIBLE);
        } finally {
            App.host().setDown(false);
        }
        // The failure icon shows along with the reload button.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.iv_load_failed).getVisibility());
        photos.findViewById(R.id.b_reload_gallery).performClick();
        RecyclerView grid = photos.findViewById(R.id.photos_list);
        // After the reload the grid is visible and holds no null entries.
        App.await(() -> grid.getVisibility() == View.VISIBLE && !((PhotoAdapter) grid.getAdapter()).photos.contains(null));
        assertEquals(View.GONE, photos.findViewById(R.id.b_reload_gallery).getVisibility());
    }

    @Test
    public void theChatPickerWithNoApprovedPhotoOffersTheUploadThatOpensThePhotoManager() throws Exception {
        String name = "Pia" + System.nanoTime() % 100000;
        App.server().addUser(name, 1, 1995, "US", "en", 1);
        // ChatJobsTest's helpers open the chat with this user and choose the photo attachment from
        // the clip menu.
        FragmentActivity chat = (FragmentActivity) ChatJobsTest.openChat(App.home(), name);
        chat.findViewById(R.id.btn_clip).performClick();
        ChatJobsTest.pick(UiText.ATTACH_PHOTO.getValue());
        DialogFragment picker = App.await(() -> (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("picker"));
        View upload = picker.getView().findViewById(R.id.btn_upload);
        // The upload button appears in the picker because this account has no approved photo.
        App.await(() -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        // Waits for the upload dialog tagged "photoUpload", which upload() then drives.
        App.await(() -> chat.getSupportFragmentManager().findFragmentByTag("photoUpload"));
        Photo photo = upload(chat, "photoUpload", Color.GREEN);
        String me = Session.INSTANCE.getCurrentUser().getUserId();
        assertTrue(idsAt(me).contains(photo.getPhotoId()));
        // A photo uploaded from the chat also becomes the avatar.
        assertEquals(photo.getPhotoUrl(), Session.INSTANCE.getCurrentUser().getAvatarUrl());
    }

    private static List<Long> idsAt(String user) {
        // Collects the ids of the user's photos on the server, in the server's order, so lists can
        // be compared with equals.
        List<Long> out = new ArrayList<>();
        for (State.Pic pic : App.server().photosOf(user)) {
            out.add(pic.id);
        }
        return out;
    }
}
