package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import lonely.hearts.video.chat.flirt.dating.screens.AboutActivity;
import lonely.hearts.video.chat.flirt.dating.screens.AboutActivityWithButton;
import lonely.hearts.video.chat.flirt.dating.screens.ThreadsActivity;
import lonely.hearts.video.chat.flirt.dating.screens.UsersListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.AppRunner;

/** Market (J41), app details (J42), house advert (J12) and banner (J13), from the app's start. */
@RunWith(AppRunner.class)
public class MarketJobsTest {

    /**
     * The home menu. A start (the first, or any when anew) is that of a phone that keeps the id of
     * an account made earlier, which the server gave the market at once.
     */
    private static Activity start(boolean anew) throws Exception {
        // Setup runs when a fresh account is asked for, or while FinishedState is not marked
        // finished; otherwise the existing account is reused.
        if (anew || !FinishedState.INSTANCE.isFinished()) {
            App.allow();
            // A threshold of 0 messages gives the new account the market at once.
            App.server().setMarketAfterMessages(0);
            String id = App.server().addUser("Mia", 1, 1995, "US", "en", 0);
            // The new account's id is written to storage under "memory_storage" with the splash
            // salt, so on start the app finds an account made earlier.
            AppDataStorage.writeObject("memory_storage", id, SplashConfig.INSTANCE.getSalt());
            // Clearing the device info and the finished mark makes the next home screen start from
            // the app's start.
            Session.INSTANCE.setDeviceInfo(null);
            FinishedState.INSTANCE.setFinished(false);
        }
        return App.home();
    }

    /** The home menu's tile of this header (or, for "", the first without one). */
    private static View tile(Activity home, String header) {
        RecyclerView tiles = home.findViewById(R.id.menuList);
        int at = 0;
        while (!MarketConfig.INSTANCE.getItems().get(at).getHeader().equals(header)) at++;
        tiles.scrollToPosition(at);
        App.idle();
        // The scroll and idle above give the position a laid-out holder, so this does not return
        // null.
        return tiles.findViewHolderForAdapterPosition(at).itemView;
    }

    private static Activity appPage(String link) {
        return App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** The page's download button, once the app has loaded and the button takes taps. */
    private static View downloadButton(Activity page) throws Exception {
        View download = page.findViewById(R.id.download_app);
        // Returns null until the button is both visible and enabled, which keeps the wait going.
        return App.await(() -> download.getVisibility() == View.VISIBLE && download.isEnabled() ? download : null);
    }

    @Test
    public void marketTileShowsTheCategoriesAndTheirAppsAndATapOpensTheAppsPage() throws Exception {
        Activity home = start(false);
        tile(home, "Market").performClick();
        ThreadsActivity market = (ThreadsActivity) App.follow(home);
        TabLayout tabs = market.findViewById(R.id.tabs);
        // The market loads its categories, so the tab count is awaited rather than read at once.
        App.await(() -> tabs.getTabCount() == 3);
        assertEquals("Games", tabs.getTabAt(0).getText());
        assertEquals("Tools", tabs.getTabAt(2).getText());
        App.await(() -> App.texts(market).contains("Falling Blocks | Card Patience"));
        tabs.getTabAt(2).select();
        App.await(() -> App.texts(market).contains("Torch"));

        // The first child fragment of the "market" fragment is the Games tab, and tapping its
        // first row opens app 1001.
        Fragment games = market.getSupportFragmentManager().findFragmentByTag("market").getChildFragmentManager().getFragments().get(0);
        ((RecyclerView) games.getView()).getChildAt(0).performClick();
        Activity page = App.follow(market);
        assertTrue(page instanceof AboutActivity);
        assertEquals(1001, page.getIntent().getLongExtra("id", 0));
    }

    @Test
    public void customTileOpensTheAppPageWithDetailsScreenshotsAndTheStoreLink() throws Exception {
        Activity home = start(false);
        tile(home, "Card Patience").performClick();
        Activity page = App.follow(home);
        assertTrue(page instanceof AboutActivityWithButton);
        App.await(() -> App.texts(page).contains("Classic patience"));
        assertTrue(App.texts(page).contains("880"));
        assertEquals("Card Patience", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle());
        page.findViewById(R.id.btn_read_more).performClick();
        App.await(() -> App.texts(page).contains("Three patience games in one app."));
        RecyclerView screenshots = page.findViewById(R.id.rv_screenshots);
        assertEquals(2, screenshots.getAdapter().getItemCount());

        // Only calls made after this point count, so an earlier download report cannot satisfy the
        // check.
        int before = App.calls().size();
        page.findViewById(R.id.start_app).performClick();
        Intent store = App.await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.cards", store.getDataString());
        App.await(() -> App.calls().subList(before, App.calls().size()).contains("/api/UpdateMarketAppDownloads"));
    }

    @Test
    public void downloadFetchesTheApkWithProgressAndTheServerCountsIt() throws Exception {
        start(false);
        // The server's download count before the click, so the check below expects exactly one
        // more.
        int downloads = App.server().downloads(1003);
        Activity page = appPage("myapp://gl/1003");
        assertTrue(page instanceof AboutActivity);
        downloadButton(page).performClick();
        App.await(() -> page.findViewById(R.id.btn_installed).getVisibility() == View.VISIBLE);
        // The bar reads 100 once the installed button shows.
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.install_direct_progress)).getProgress());
        assertEquals(downloads + 1, App.server().downloads(1003));

        File apk = App.await(() -> {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
            // Returns null while the downloads folder is missing or empty.
            return files == null || files.length == 0 ? null : files[0];
        });
        // The file is opened only once it has bytes.
        try (ZipFile zip = new ZipFile(App.await(() -> apk.length() > 0 ? apk : null))) {
            byte[] manifest = new byte[64];
            // Reads up to 64 bytes of the APK's manifest entry and checks that the text ends with
            // the package name.
            int n = zip.getInputStream(zip.getEntry("AndroidManifest.xml")).read(manifest);
            assertTrue(new String(manifest, 0, n, "UTF-8").endsWith("org.example.voice"));
        }
    }

    @Test
    public void usersListOpensTheServersAdvertAndAdvertZeroOpensNothing() throws Exception {
        // An advert interval of 1 is set before the fresh start, so the new account gets it.
        App.server().setAdvertInterval(1);
        Activity home = start(true);
        tile(home, "").performClick();
        Activity advert = App.follow(home);
        assertTrue(advert instanceof AboutActivityWithButton);
        long id = advert.getIntent().getLongExtra("id", 0);
        // Either advertised app may be chosen.
        assertTrue(id == 1001 || id == 1003);

        // With both apps unadvertised, the server has no advert to give; finally restores them for
        // the other tests.
        App.server().setAdvertised(1001, false);
        App.server().setAdvertised(1003, false);
        try {
            // a second passes, on the wall clock that the advert interval reads too
            Thread.sleep(1000);
            // The main looper's clock is moved on by the same second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int before = App.calls().size();
            tile(home, "").performClick();
            Activity list = App.follow(home);
            assertTrue(list instanceof UsersListActivity);
            // The app still asks the server for an advert.
            App.await(() -> App.calls().subList(before, App.calls().size()).contains("/api/GetAdvert"));
            // No interstitial fragment is left on the list, and following the list gives back the
            // list itself.
            App.await(() -> ((UsersListActivity) list).getSupportFragmentManager().findFragmentByTag("interstitial") == null);
            assertEquals(list, App.follow(list));
        } finally {
            App.server().setAdvertised(1001, true);
            App.server().setAdvertised(1003, true);
        }
    }

    @Test
    public void homeHasTheBannerFragment() throws Exception {
        Activity home = start(false);
        View banner = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("banner").getView();
        assertTrue(banner instanceof AdView);
        // The banner fragment's AdView sits directly in the R.id.banner container.
        assertEquals(R.id.banner, ((View) banner.getParent()).getId());
    }

    @Test
    public void anUnknownAppShowsTheServerErrorAndRetryAsksAgain() throws Exception {
        start(false);
        AboutActivity page = (AboutActivity) appPage("myapp://gl/999");
        // App 999 is unknown, so the page shows the server connection error in a MessageDialog
        // tagged "confirm".
        MessageDialog error = App.await(() -> (MessageDialog) page.getSupportFragmentManager().findFragmentByTag("confirm"));
        TextView message = error.getDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.server_connection_error), message.getText().toString());
        int before = App.calls().size();
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button asks the server for the app's info again.
        App.await(() -> App.calls().subList(before, App.calls().size()).contains("/api/MarketAppInfo"));
    }

    @Test
    public void promoVideoPlaysTheServersFileAndOffersPlayAgainAtItsEnd() throws Exception {
        // A thread-safe list records each data source the media player is given.
        List<DataSource> sources = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            // Each source is reported as a 500 ms video that prepares without delay.
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        start(false);
        Activity page = appPage("myapp://gl/1001");
        TextureView video = page.findViewById(R.id.sf_app_video);
        App.await(() -> video.getVisibility() == View.VISIBLE);
        // the surface comes as the screen's drawing would bring it, which Robolectric does not do
        SurfaceTexture surface = new SurfaceTexture(0);
        video.setSurfaceTexture(surface);
        // The listener is called directly with a 320 by 180 surface, as the real surface would
        // report it.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 180);
        View play = page.findViewById(R.id.iv_play);
        App.await(() -> play.getVisibility() == View.VISIBLE);
        // The source is the API URL with "api/" replaced, so ".../api/" becomes
        // ".../files/apps/1001/video.mp4".
        assertEquals(List.of(DataSource.toDataSource(AppRunner.server().apiUrl().replace("api/", "files/apps/1001/video.mp4"))), sources);

        play.performClick();
        // Play hides at once and comes back when the 500 ms video ends.
        assertEquals(View.GONE, play.getVisibility());
        App.await(() -> play.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDownloadThatFailsShowsTheErrorAndOffersTheDownloadAgain() throws Exception {
        start(false);
        AboutActivity page = (AboutActivity) appPage("myapp://gl/1003");
        View download = downloadButton(page);
        // With the host down the download fails; finally brings it back up.
        App.host().setDown(true);
        try {
            download.performClick();
            MessageDialog error = App.await(() -> (MessageDialog) page.getSupportFragmentManager().findFragmentByTag("confirm"));
            TextView message = error.getDialog().findViewById(android.R.id.message);
            assertEquals(page.getString(R.string.server_connection_error), message.getText().toString());
        } finally {
            App.host().setDown(false);
        }
        // After the failure, the progress area is hidden and the same download button takes taps
        // again.
        assertEquals(View.GONE, page.findViewById(R.id.download_container).getVisibility());
        assertTrue(downloadButton(page) == download);
    }

    @Test
    public void cancelStopsARunningDownloadAndItCanBeStartedAgain() throws Exception {
        start(false);
        Activity page = appPage("myapp://gl/1003");
        View progress = page.findViewById(R.id.download_container);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder is made first, so list() returns an array rather than null while the download
        // starts.
        downloads.mkdirs();
        // A slow host keeps the download running long enough to cancel it.
        App.host().setSlow(true);
        try {
            downloadButton(page).performClick();
            // While running, the partial file is the only one in the folder.
            App.await(() -> progress.getVisibility() == View.VISIBLE && downloads.list().length == 1);
            page.findViewById(R.id.btn_cancel).performClick();
            // Cancel hides the progress and deletes the partial file.
            App.await(() -> progress.getVisibility() == View.GONE && downloads.list().length == 0);
        } finally {
            App.host().setSlow(false);
        }
        downloadButton(page).performClick();
        App.await(() -> page.findViewById(R.id.btn_installed).getVisibility() == View.VISIBLE);
        // The second download leaves exactly one file.
        assertEquals(1, downloads.list().length);
    }
}
