package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AppServer;
import standin.server.State;

/** Profile editor (J33) and photo manager (J34) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {

    public static class Host extends AppCompatActivity implements ProfileRouter3 {
        DialogFragment done;

        @Override
        protected void onCreate(Bundle state) {
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }

        @Override
        public void routeToDone(DialogFragment fragment) {
            done = fragment;
        }

        @Override
        public void avatarClick() {
        }
    }

    private AppServer server;
    private String me;
    private Host host;

    @Before
    public void setUp() throws Exception {
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        server = AppServer.start();
        me = server.state().addUser("Ann", 1, 1995, "US", "en", 1);
        ApiClient.apiKey = me;
        String files = server.apiUrl().replace("api/", "files/");
        Session.INSTANCE.setDeviceInfo(new Gson().fromJson("{\"p_servers\":[\"" + files + "\"]}", Device.class));
        Session.INSTANCE.setCurrentUser(userAtServer());
        host = Robolectric.setupActivity(Host.class);
    }

    @After
    public void tearDown() throws Exception {
        ApiClient.apiKey = null;
        server.close();
    }

    private User userAtServer() throws Exception {
        Request request = new Request.Builder().url(server.apiUrl() + "GetInfoById?user_id[]=" + me).build();
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), User[].class)[0];
    }

    private <F extends Fragment> F show(F fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main thread until the condition holds; the worker thread and the stand-in run meanwhile. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private ProfileFullScreenDialog editor(String apiUrl) throws Exception {
        ProfileConfigurator.create().initialize(apiUrl, "SITE", "en");
        final ProfileFullScreenDialog dialog = new ProfileFullScreenDialog();
        show(dialog.withUuid("profile"));
        waitFor(() -> "Ann".equals(dialog.nameInput.getText().toString()));
        return dialog;
    }

    private RecyclerView years() {
        Fragment picker = host.getSupportFragmentManager().findFragmentByTag("ChooseYear");
        return picker == null || picker.getView() == null ? null : picker.getView().findViewById(ProfileResources.Ids.recycler_view);
    }

    @Test
    public void saveSendsNameYearAndGenderAndUpdatesTheSession() throws Exception {
        final ProfileFullScreenDialog dialog = editor(server.apiUrl());
        assertEquals("1995", dialog.birthYearView.getText().toString());

        dialog.nameInput.setText("Neo");
        dialog.birthYearView.performClick();
        waitFor(() -> years() != null && years().getChildCount() > 1);
        String year = ((TextView) years().getChildAt(1)).getText().toString();
        years().getChildAt(1).performClick();
        assertEquals(year, dialog.birthYearView.getText().toString());
        dialog.maleLayout.performClick();
        dialog.saveButton.performClick();
        waitFor(() -> host.done == dialog);

        for (User user : new User[]{userAtServer(), Session.INSTANCE.getCurrentUser()}) {
            assertEquals("Neo", user.getUserName());
            assertEquals(year, user.getUserBirthday());
            assertEquals(2, user.getGender());
        }
    }

    @Test
    public void anEmptyNameIsRefusedWithoutARequest() throws Exception {
        MockWebServer api = new MockWebServer();
        api.start();
        try {
            final ProfileFullScreenDialog dialog = editor(api.url("/api/").toString());
            final ViewGroup content = host.findViewById(android.R.id.content);
            dialog.nameInput.setText("");
            dialog.saveButton.performClick();
            waitFor(() -> content.getChildCount() > 1); // the error snackbar
            assertEquals(0, api.getRequestCount());
            assertNull(host.done);
            assertEquals("Ann", Session.INSTANCE.getCurrentUser().getUserName());
        } finally {
            api.shutdown();
        }
    }

    private List<Photo> grid;

    private UploadDialogFragment photoManager() throws Exception {
        PhotoUploader.withUserId(me).setBaseUrl(server.photoUrl()).upload(server.apiUrl(), "SITE", "en");
        UploadDialogFragment dialog = show(new UploadDialogFragment().withUuid("photo"));
        grid = ((PhotoAdapter) ((RecyclerView) host.findViewById(R.id.photos_list)).getAdapter()).photos;
        waitFor(() -> grid.size() == 1 && grid.get(0) != null);
        assertEquals(server.state().photosOf(me).get(0).id, (long) grid.get(0).getPhotoId());
        return dialog;
    }

    @Test
    public void anUploadReachesThePhotoServerInModerationAndTheListFollows() throws Exception {
        UploadDialogFragment dialog = photoManager();

        dialog.uploadCallback.uploadImage(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        waitFor(() -> grid.size() == 2);
        final Photo uploaded = grid.get(1);
        assertEquals(-1, uploaded.getPhotoLevel());
        State.Pic pic = server.state().photosOf(me).get(1);
        assertEquals(pic.id, (long) uploaded.getPhotoId());
        assertEquals(-1, pic.level);

        host.findViewById(R.id.b_reload_gallery).performClick();
        waitFor(() -> grid.size() == 2 && grid.get(1) != null && grid.get(1) != uploaded);
        assertEquals(pic.id, (long) grid.get(1).getPhotoId());
        assertEquals(-1, grid.get(1).getPhotoLevel());
    }

    @Test
    public void deleteRemovesThePhotoAtTheServerAndFromTheGrid() throws Exception {
        UploadDialogFragment dialog = photoManager();

        dialog.onDeleteRequested(grid.get(0));
        waitFor(() -> grid.isEmpty());
        assertTrue(server.state().photosOf(me).isEmpty());
    }
}
