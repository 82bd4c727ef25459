/*
 * Robolectric tests for the home menu: which tiles the device answer brings and where each leads,
 * the one-tap-per-second rule, the back button and the rewarded dialog on leaving, app links and
 * conversation ids that open screens, and the vote dialog. restart() mimics a new process by
 * clearing the singleton state and running the application's onCreate again. secondStart() builds
 * on it: it registers, has the server level the account up after three messages, then restarts to
 * log in. tap() reports where a tile led, as a started screen's short class name or the tag of a
 * dialog it closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.AboutActivity;
import lonely.hearts.video.chat.flirt.dating.screens.LauncherActivity;
import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ThreadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.AppRunner;

/** The home menu, leaving the app, its links and the vote (J7, J14, J16, J40), from the app's start. */
@RunWith(AppRunner.class)
public class MenuJobsTest {

    /**
     * A new process of the app: its memory is gone and MainApplication starts again, what it
     * stored stays. (Robolectric makes the application anew for each test, but the enums keep
     * what earlier tests left in them.)
     */
    private static void restart() {
        // Each of these singletons outlives the application object, so each is reset here, as a
        // new process would have them.
        FinishedState.INSTANCE.setFinished(false);
        Session.INSTANCE.setDeviceInfo(null);
        Session.INSTANCE.setCurrentUser(null);
        Session.INSTANCE.getListeners().clear();
        // With no items, the tiles are built anew from the next device answer.
        MarketConfig.INSTANCE.items = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A first start (registration), the server's level-up after three messages, and a second start (login). */
    private static Activity secondStart() {
        restart();
        App.home();
        String me = Session.INSTANCE.getCurrentUser().getUserId();
        // Three messages from the new user bring the server's level-up before the second start.
        for (int i = 0; i < 3; i++) {
            App.server().sendMessage(me, "101", "hello " + i);
        }
        restart();
        return App.home();
    }

    private static Intent menuIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
    }

    /** The extra that opens a chat, "userId,socketUri" (the stand-in serves every user's socket). */
    private static Intent chatIntent(String userId) {
        return menuIntent().putExtra("conversation_id", userId + "," + Session.INSTANCE.getCurrentUser().getSocketServerUri());
    }

    /** The headers that the tiles show, in order. */
    private static List<String> tiles(Activity menu) {
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.menuList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each tile's header comes from its android.R.id.title view.
            out.add(((TextView) tile(list, i).findViewById(android.R.id.title)).getText().toString());
        }
        return out;
    }

    private static View tile(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.idle();
        // The scroll and idle lay the position out; without them the holder could be null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a tile and tells where it led: the screen started, or the dialog shown (then closed). */
    private static String tap(Activity menu, int position) {
        tile((RecyclerView) menu.findViewById(R.id.menuList), position).performClick();
        // Advances the main looper by a second after the click, so that what the click posts has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(menu).getNextStartedActivity();
        if (next != null) {
            // A started screen is given by short class name, e.g. ".screens.UsersListActivity".
            return next.getComponent().getShortClassName();
        }
        // Checks the two dialog tags in turn and dismisses the one found, so the next tap starts
        // with no dialog open; it returns null if nothing was started or shown.
        for (String tag : new String[]{"new_messages", "filter"}) {
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag(tag);
            if (dialog != null) {
                dialog.dismiss();
                App.idle();
                return tag;
            }
        }
        return null;
    }

    @Test
    public void theDeviceAnswerSetsTheTilesAndEachTileOpensItsScreen() {
        restart();
        // A first start shows four tiles with empty headers.
        assertEquals("[, , , ]", tiles(App.home()).toString());

        Activity menu = secondStart();
        // After the level-up, the Market and Card Patience tiles are added.
        assertEquals("[, , , , Market, Card Patience]", tiles(menu).toString());
        List<String> routes = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            routes.add(tap(menu, i));
        }
        assertEquals("[.screens.UsersListActivity, new_messages, .screens.ProfileActivity, filter, "
                + ".screens.ThreadsActivity, .screens.AboutActivityWithButton]", routes.toString());
        // Tile 5 is tapped once more, and its page shows the app's details.
        tile((RecyclerView) menu.findViewById(R.id.menuList), 5).performClick();
        assertTrue(App.texts(App.follow(menu)).contains("Classic patience"));
    }

    /** A second tap on a tile within a second of the first is dropped: one screen starts; a tap after the second is taken. */
    @Test
    public void aSecondTapOnATileWithinASecondIsDropped() {
        Activity menu = App.home();
        // This first click starts the users list; the click inside tap() comes straight after it.
        tile((RecyclerView) menu.findViewById(R.id.menuList), 0).performClick();
        assertEquals(".screens.UsersListActivity", tap(menu, 0));
        // The second click started nothing; the click before it was dropped.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The third click comes after the looper's second, and it is taken.
        assertEquals(".screens.UsersListActivity", tap(menu, 0));
    }

    @Test
    public void backOnceShowsTheHintTwiceLeavesAndAfterMoreStartsTheOtherAppDialogComesFirst() {
        restart();
        Activity menu = App.home();
        menu.onBackPressed();
        App.idle();
        assertTrue(App.texts(menu).contains("Touch again to exit"));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        // The second back press finishes the menu.
        assertTrue(menu.isFinishing());

        menu = secondStart();
        // Two starts raise the device count above 1, which changes what back does.
        assertTrue(Session.INSTANCE.getDeviceInfo().getCount() > 1);
        menu.onBackPressed();
        menu.onBackPressed();
        App.idle();
        // Two back presses now show the "rewardedDialog" offer instead of leaving.
        AlertDialog offer = (AlertDialog) ((DialogFragment) ((FragmentActivity) menu).getSupportFragmentManager()
                .findFragmentByTag("rewardedDialog")).getDialog();
        assertTrue(offer.isShowing());
        assertFalse(menu.isFinishing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // The offer's positive button finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aGlLinkOpensTheMarketOnThatApp() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://gl/1002"));
        // The manifest routes the link to LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        App.home();
        Activity page = App.launch(link);
        assertTrue(page instanceof AboutActivity);
        App.await(() -> App.texts(page).contains("Classic patience"));
    }

    @Test
    public void aGlLinkWithoutAnAppOpensTheMarket() throws Exception {
        App.home();
        assertTrue(App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://gl"))) instanceof ThreadsActivity);
    }

    @Test
    public void aConversationIdOpensThatChat() throws Exception {
        // The uptime suffix keeps the name unique on the shared server.
        String name = "Talker" + SystemClock.uptimeMillis();
        String talker = App.server().addUser(name, 1, 1995, "US", "en", 0);
        App.home();
        Activity chat = opened(App.show(chatIntent(talker)), PrivateChatActivity.class);
        App.await(() -> App.texts(chat).contains(name));
    }

    @Test
    public void anAppLinkInAChatMessageReopensTheAppOnIt() throws Exception {
        App.home();
        String me = Session.INSTANCE.getCurrentUser().getUserId();
        String sender = App.server().addUser("Linker" + SystemClock.uptimeMillis(), 2, 1990, "US", "en", 0);
        // Robolectric's media player plays no sound (the chat's "new message" one) unless told what it holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity chat = opened(App.show(chatIntent(sender)), PrivateChatActivity.class);
        // The message holds a link in "[text](link)" form, which the chat shows as a link.
        App.server().sendMessage(sender, me, "[Falling Blocks](myapp://gl/1001)");
        TextView link = App.await(() -> find(chat.getWindow().getDecorView(), "Falling Blocks"));
        long now = SystemClock.uptimeMillis();
        // A down then an up at (5,5) on the text view make a tap on the link.
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // The link restarts LauncherActivity, which then opens the app's page.
        Activity page = App.follow(opened(chat, LauncherActivity.class));
        assertTrue(page instanceof AboutActivity);
        assertTrue(App.texts(page).contains("Stack and clear lines"));
    }

    /** The screen of a kind that a screen started (a chat's interstitial may open an advert page too). */
    private static Activity opened(Activity from, Class<? extends Activity> type) {
        // Started intents are taken one by one and other kinds are skipped, such as an advert
        // page, until one of the wanted type is shown.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return App.show(next);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Depth-first search that returns the first text view whose text contains the given text, or
     * null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the vote dialog shows, once the worker has answered the menu's check. */
    private static boolean voteShown(Activity menu) throws Exception {
        App.idle();
        // The worker's answer to the menu's check must arrive before the dialog can show, so the
        // looper is idled on both sides of draining it.
        App.drainWorker(5);
        App.idle();
        DialogFragment vote = (DialogFragment) ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("vote");
        return vote != null && vote.getDialog() != null && vote.getDialog().isShowing();
    }

    private static void answer(Activity menu, int button) throws Exception {
        DialogFragment vote = (DialogFragment) ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("vote");
        ((AlertDialog) vote.getDialog()).getButton(button).performClick();
        // The answer's effects settle before the caller checks the vote again.
        voteShown(menu);
    }

    @Test
    public void theVoteAsksFromTheFifthMenuLaterAsksAgainAndNoEndsIt() throws Exception {
        Activity menu = App.home();
        List<Boolean> shown = new ArrayList<>();
        // Run 1 is the home screen; each later run shows the menu again, so run n is the n-th
        // menu.
        for (int run = 1; run <= 7; run++) {
            if (run > 1) {
                menu = App.show(menuIntent());
            }
            shown.add(voteShown(menu));
            if (run == 5) {
                // The negative button at the fifth run closes the vote, and it comes back at the
                // sixth.
                answer(menu, DialogInterface.BUTTON_NEGATIVE);
                assertFalse(voteShown(menu));
            } else if (run == 6) {
                // The neutral button at the sixth run ends the vote, so the seventh menu shows
                // none.
                answer(menu, DialogInterface.BUTTON_NEUTRAL);
                assertFalse(voteShown(menu));
            }
        }
        assertEquals("[false, false, false, false, true, true, false]", shown.toString());
    }

    @Test
    public void yesOpensTheStoreLinkOfTheDeviceAnswerAndTheVoteNeverComesBack() throws Exception {
        Activity menu = secondStart();
        for (int run = 0; !voteShown(menu); run++) {
            // The vote must show within the first six menus after the second start.
            assertTrue(run < 5);
            menu = App.show(menuIntent());
        }
        answer(menu, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        // The positive button starts a chooser that wraps a VIEW intent.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link ends with the update APK path.
        assertTrue(view.getDataString().endsWith("/files/update.apk"));
        for (int run = 0; run < 5; run++) {
            // After yes, none of the next five menus shows the vote.
            assertFalse(voteShown(App.show(menuIntent())));
        }
    }

    @Test
    public void aTileWhoseAppIdIsNoNumberDoesNothing() {
        MarketItem odd = new MarketItem();
        odd.setHeader("Odd app");
        // An id that is not a number.
        odd.setId("odd-app");
        MarketConfig.INSTANCE.addItem(odd);
        Activity menu = App.home();
        // Tapping its tile neither starts a screen nor shows a dialog, and the menu stays open.
        assertNull(tap(menu, MarketConfig.INSTANCE.getItems().indexOf(odd)));
        assertFalse(menu.isFinishing());
    }
}
