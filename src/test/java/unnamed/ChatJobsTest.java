/*
 * Drives the private chat screen under Robolectric. Each test starts at the home menu, adds a
 * partner on the test server, walks through the users list to that partner's chat, and then checks
 * the message list, the header, the dialogs and what the server received. tap and started find the
 * next screen, openChat chains them, and rows binds every adapter position into a fresh holder so
 * rows off screen count too. menu and pick find a popup menu by searching the window manager's
 * views. Server and network failures are switched on inside try/finally so the tests that follow
 * see them restored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ThreadsActivity;
import lonely.hearts.video.chat.flirt.dating.screens.UsersListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.AppRunner;
import standin.server.State;

/** The private chat (J19-J22, J29, J43) from the app's start, against the server stand-in. */
@RunWith(AppRunner.class)
public class ChatJobsTest {

    /**
     * Runs before every test. Each media source reports a 100 ms duration and no preparation
     * delay, so no sound holds up the screens.
     */
    @Before
    public void sounds() {
        // the app's sounds play as short clips
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * From the home menu's start tile to the users list, and the chat of the row that shows name
     * (the adverts that the interstitial may start on the way are left unopened).
     */
    static Activity openChat(Activity start, String name) throws Exception {
        // The list screen comes from the intent that the home menu's start tile launched.
        Activity list = App.show(started(tap(start, "start"), UsersListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_users_list);
        // Rows load asynchronously; without this wait the loop could see zero items and end at
        // once with "not listed".
        App.await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A final copy of i, so the lambda below can capture it.
            int at = i;
            // RecyclerView only creates holders for positions it has laid out, so the row is
            // scrolled to first and await retries until its holder exists.
            rows.scrollToPosition(at);
            View row = App.await(() -> rows.findViewHolderForAdapterPosition(at)).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                Thread.sleep(1000); // a row takes no tap within a second of the one before
                row.performClick();
                return App.show(started(list, PrivateChatActivity.class));
            }
        }
        // Reached only when no bound row's name equals name.
        throw new AssertionError(name + " not listed");
    }

    /** Taps the home menu's tile of this id. */
    static Activity tap(Activity home, String id) throws Exception {
        // The tiles live in the fragment tagged "menu", whose view must already exist, so home
        // must be on screen.
        RecyclerView tiles = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("menu")
                .getView().findViewById(R.id.menuList);
        // The tile position is the index of the first MarketConfig item whose id matches. For ids
        // [a, start, b], "start" gives 1. An id that is not listed runs past the end and get
        // throws.
        int tile = 0;
        while (!id.equals(MarketConfig.INSTANCE.getItems().get(tile).getId())) tile++;
        int at = tile;
        tiles.scrollToPosition(at);
        App.await(() -> tiles.findViewHolderForAdapterPosition(at)).itemView.performClick();
        return home;
    }

    /** Waits for the screen to start one of this type. */
    static Intent started(Activity screen, Class<?> type) throws Exception {
        // getNextStartedActivity removes each intent it returns, so intents for other screens,
        // such as adverts, are consumed and skipped while polling.
        return App.await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName()) ? next : null;
        });
    }

    /**
     * The rows of the chat's message list as they show when scrolled to: text, "[photo]" for an
     * image, "+ Delivered" where that shows.
     */
    static List<String> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.message_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder, not read from the visible children, so the
            // result covers the whole adapter whatever the scroll.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            String text = ((TextView) row.findViewById(R.id.tv_message)).getText().toString();
            // A photo row is expected as "[photo] + Delivered", so its text view holds nothing
            // before the marker.
            if (row.findViewById(R.id.iv_attachment_image).getVisibility() == View.VISIBLE) text += "[photo]";
            TextView delivered = row.findViewById(R.id.tv_delivered);
            // Some row layouts lack tv_delivered, hence the null check.
            if (delivered != null && delivered.getVisibility() == View.VISIBLE) text += " + " + delivered.getText();
            out.add(text);
        }
        return out;
    }

    /** Waits until the message list shows these rows. */
    static void awaitRows(Activity chat, String... expected) throws Exception {
        List<String> want = Arrays.asList(expected);
        try {
            // A timeout surfaces as an AssertionError, which is rethrown with the rows actually
            // shown for diagnosis.
            App.await(() -> rows(chat).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(chat) + ", wanted " + want);
        }
    }

    /** The list of the support library's popup menu on screen, found among the windows. */
    static ListView menu() throws Exception {
        return App.await(ChatJobsTest::shownMenu);
    }

    static ListView shownMenu() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        // Walks from the last window back, so the most recently added window, where a popup sits
        // on top, is searched before older ones.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = find(windows.get(w), ListView.class);
            if (list != null) return list;
        }
        return null;
    }

    static List<String> titles(ListView menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.add(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()));
        }
        return out;
    }

    /** Taps the item of this title in the popup menu on screen. */
    static void pick(String title) throws Exception {
        ListView menu = menu();
        int at = titles(menu).indexOf(title);
        assertTrue(title + " not in " + titles(menu), at >= 0);
        // The click uses the item's position as both position and id, with no row view.
        menu.performItemClick(null, at, at);
        // Lets the work the click posted run before the caller checks its effect.
        App.idle();
    }

    /**
     * Depth-first, in pre-order with the view itself included; returns the first match, or null if
     * there is none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String me() {
        return Session.INSTANCE.getCurrentUser().getUserId();
    }

    static String partner(String name) {
        // The partner is born in 1995 with country "US" and language "en". The header test expects
        // the age as the current year minus 1995 and the line "USA / en".
        return App.server().addUser(name, 1, 1995, "US", "en", 1);
    }

    static String unique(String name) {
        // Appends nanoTime modulo 100000, a number from 0 to 99999, so tests sharing the server
        // get different names. For example "Ada" with 12345 gives "Ada12345".
        return name + System.nanoTime() % 100000;
    }

    @Test
    public void aChatFromTheUsersListShowsThePartnerAndTheHistory() throws Exception {
        Activity home = App.home();
        String name = unique("Ada");
        String id = partner(name);
        // Sent before the chat opens, so the row can only come from the history the chat loads.
        App.server().sendMessage(id, me(), "first words");
        Activity chat = openChat(home, name);
        assertTrue(chat instanceof PrivateChatActivity);
        awaitRows(chat, "first words");
        View header = chat.findViewById(R.id.fl_chat_header);
        App.await(() -> name.equals(((TextView) header.findViewById(R.id.tv_name)).getText().toString()));
        // The expected age is derived the same way the header must show it: the current calendar
        // year minus the birth year 1995.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995),
                ((TextView) header.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("USA / en", ((TextView) header.findViewById(R.id.tv_location_language)).getText().toString());
    }

    @Test
    public void aMessageThatThePartnerSendsShowsInTheOpenChat() throws Exception {
        Activity home = App.home();
        String name = unique("Cleo");
        String id = partner(name);
        Activity chat = openChat(home, name);
        // The list must first be empty, so the later row can only arrive by live delivery into the
        // open chat.
        awaitRows(chat);
        App.server().sendMessage(id, me(), "live words");
        awaitRows(chat, "live words");
    }

    @Test
    public void twoTextsAndAPhotoAreDeliveredAndTheThirdSendUnlocksTheMarket() throws Exception {
        Activity home = App.home();
        // No market tile exists before any message is sent.
        assertFalse(hasMarketTile());
        String name = unique("Bea");
        String id = partner(name);
        // One approved and one unapproved photo; the picker must list only the approved one.
        long photo = App.server().addPhoto(me(), true);
        App.server().addPhoto(me(), false);
        Activity chat = openChat(home, name);
        EditText input = chat.findViewById(R.id.message_text);
        input.setText("one");
        chat.findViewById(R.id.btn_send).performClick();
        awaitRows(chat, "one + Delivered");
        // The sent text also appears among the screen's texts, with the current user's name
        // between separators.
        assertTrue(App.texts(chat), App.texts(chat).contains(" | " + Session.INSTANCE.getCurrentUser().getUserName() + " | one | "));
        // Sending clears the input box.
        assertEquals("", input.getText().toString());
        input.setText("two");
        // The keyboard's send action sends just as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // "Delivered" moves to the newest row and drops off the earlier one.
        awaitRows(chat, "one", "two + Delivered");

        // the clip menu's one item opens the picker over my approved photos
        chat.findViewById(R.id.btn_clip).performClick();
        pick(UiText.ATTACH_PHOTO.getValue());
        DialogFragment picker = App.await(() -> (DialogFragment) ((FragmentActivity) chat)
                .getSupportFragmentManager().findFragmentByTag("picker"));
        RecyclerView photos = picker.getView().findViewById(R.id.rv_user_photos);
        App.await(() -> photos.getChildCount() > 0);
        // A count of 1 confirms that the unapproved photo is left out.
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).performClick();
        awaitRows(chat, "one", "two", "[photo] + Delivered");

        List<State.Im> got = App.server().messagesTo(id);
        assertEquals(3, got.size());
        assertEquals("one", got.get(0).text);
        assertEquals("two", got.get(1).text);
        // A photo goes to the server as a path ending in /files/photos/<photo id>.jpg.
        assertTrue(got.get(2).text, got.get(2).text.endsWith("/files/photos/" + photo + ".jpg"));

        // the third send turned the market on: the home menu has its tile, which opens the market
        assertTrue(hasMarketTile());
        // The market tile is looked up by the MARKET label as its id, and its tap must open
        // ThreadsActivity.
        Activity market = App.follow(tap(App.home(), ButtonLabel.MARKET.getValue()));
        assertTrue(market instanceof ThreadsActivity);
        App.await(() -> App.texts(market).contains("Falling Blocks"));
    }

    static boolean hasMarketTile() {
        // True when any menu item's id equals the MARKET label.
        for (MarketItem item : MarketConfig.INSTANCE.getItems()) {
            if (ButtonLabel.MARKET.getValue().equals(item.getId())) return true;
        }
        return false;
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Activity home = App.home();
        String name = unique("Dora");
        partner(name);
        Activity chat = openChat(home, name);
        // Records the call count so that only calls made after this point are checked.
        int before = App.calls().size();
        chat.findViewById(R.id.btn_send).performClick();
        App.idle();
        assertTrue(rows(chat).isEmpty());
        // The sublist is the calls made since before; none of them may be a SendIM request.
        assertFalse(App.calls().subList(before, App.calls().size()).contains("/api/SendIM"));
        // No in-flight state is left behind: the button stays enabled and the progress bar is
        // hidden.
        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
        assertEquals(View.GONE, chat.findViewById(R.id.pb_delivering).getVisibility());
    }

    /** Sends what the chat's box holds while the server is not there; returns the error dialog that follows. */
    private static AlertDialog sendWhileTheServerIsDown(FragmentActivity chat) throws Exception {
        // The server is set back up in finally, before the dialog is used, so a retry reaches it
        // and later tests are unaffected.
        App.host().setDown(true);
        try {
            chat.findViewById(R.id.btn_send).performClick();
            // Polls until a MessageDialog tagged "confirm" exists; its dialog is an AlertDialog.
            return (AlertDialog) App.await(() -> (MessageDialog) chat.getSupportFragmentManager()
                    .findFragmentByTag("confirm")).getDialog();
        } finally {
            App.host().setDown(false);
        }
    }

    @Test
    public void aSendThatFailsOffersRetryWhichDeliversOnceTheServerIsBack() throws Exception {
        Activity home = App.home();
        String name = unique("Gus");
        String id = partner(name);
        FragmentActivity chat = (FragmentActivity) openChat(home, name);
        ((EditText) chat.findViewById(R.id.message_text)).setText("lost");
        AlertDialog error = sendWhileTheServerIsDown(chat);
        // A down server gives the connection-error text, unlike the no-network case below.
        assertEquals(chat.getString(R.string.server_connection_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertTrue(rows(chat).isEmpty());
        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
        assertEquals(View.GONE, chat.findViewById(R.id.pb_delivering).getVisibility());
        // The positive button retries; the server is already back, so the message is delivered.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(chat, "lost + Delivered");
        assertEquals("lost", App.server().messagesTo(id).get(0).text);
    }

    /** Wireless settings answer RESULT_CANCELED, and only after the chat has paused: the return resends. */
    @Test
    public void aSendThatFailsOffersSettingsAndTheReturnFromThemDelivers() throws Exception {
        Activity home = App.home();
        String name = unique("Ida");
        String id = partner(name);
        FragmentActivity chat = (FragmentActivity) openChat(home, name);
        ((EditText) chat.findViewById(R.id.message_text)).setText("resent");
        // The neutral button is expected to open wireless settings for a result.
        sendWhileTheServerIsDown(chat).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();
        Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        // Pause, then the result, then resume, in the order the class comment gives; the resend
        // happens on the return.
        host.callActivityOnPause(chat);
        shadowOf(chat).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.callActivityOnResume(chat);
        awaitRows(chat, "resent + Delivered");
        assertEquals("resent", App.server().messagesTo(id).get(0).text);
    }

    @Test
    public void aSendThatFailsWithoutANetworkOffersToLeaveTheChat() throws Exception {
        Activity home = App.home();
        String name = unique("Hal");
        partner(name);
        FragmentActivity chat = (FragmentActivity) openChat(home, name);
        ((EditText) chat.findViewById(R.id.message_text)).setText("lost");
        ConnectivityManager manager = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // The current network info is kept so finally can put it back.
        NetworkInfo was = manager.getActiveNetworkInfo();
        AlertDialog error;
        // No active network while the server is also down leads the app to the no-network message
        // instead.
        network.setActiveNetworkInfo(null);
        try {
            error = sendWhileTheServerIsDown(chat);
        } finally {
            network.setActiveNetworkInfo(was);
        }
        assertEquals(chat.getString(R.string.no_network_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the chat for MenuActivity with EXIT set true.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent menu = started(chat, MenuActivity.class);
        assertTrue(menu.getBooleanExtra("EXIT", false));
    }

    /** Opens the chat header's options menu and returns its titles. */
    static List<String> options(Activity chat) throws Exception {
        // The idle lets the popup show before menu() looks for it.
        chat.findViewById(R.id.ib_options).performClick();
        App.idle();
        return titles(menu());
    }

    /** The fragment of this type that the screen shows. */
    static <T> T shown(FragmentActivity screen, Class<T> type) {
        // Returns the first fragment of the type in the fragment manager's list, or fails the
        // test.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void eachItemOfTheHeaderMenuActs() throws Exception {
        Activity home = App.home();
        String name = unique("Eve");
        String id = partner(name);
        // The contact whose block and friend state ContactManager is asked about below.
        User eve = new User(id);
        App.server().sendMessage(id, me(), "hi");
        FragmentActivity chat = (FragmentActivity) openChat(home, name);
        awaitRows(chat, "hi");
        View header = chat.findViewById(R.id.fl_chat_header);
        App.await(() -> name.equals(((TextView) header.findViewById(R.id.tv_name)).getText().toString()));

        // Before blocking, the header menu offers these five items in this order.
        assertEquals(List.of("Profile", "Report abuse", "Block", "Delete from friends", "Delete all messages"), options(chat));
        pick("Profile");
        // The profile fragment's tag starts with "profile", then the partner id and a comma.
        assertTrue(shown(chat, HeadAvatarFragment.class).getTag().startsWith("profile" + id + ","));
        options(chat);
        pick("Report abuse");
        assertTrue(shown(chat, SendReportDialog.class).getTag().startsWith("report" + id + ","));

        options(chat);
        pick("Block");
        App.await(() -> header.findViewById(R.id.iv_block).getVisibility() == View.VISIBLE);
        assertTrue(ContactManager.INSTANCE.isBlocked(eve));
        // Once the partner is blocked, "Report abuse" is gone and "Block" becomes "Unblock".
        assertEquals(List.of("Profile", "Unblock", "Delete from friends", "Delete all messages"), options(chat));
        pick("Unblock");
        App.await(() -> header.findViewById(R.id.iv_block).getVisibility() == View.GONE);
        assertFalse(ContactManager.INSTANCE.isBlocked(eve));

        options(chat);
        pick("Delete from friends");
        assertFalse(ContactManager.INSTANCE.isFriend(eve));
        options(chat);
        pick("Delete all messages");
        awaitRows(chat);
        // After unfriending and deleting all messages, only three items remain.
        assertEquals(List.of("Profile", "Report abuse", "Block"), options(chat));
    }

    @Test
    public void wrongGenderIsReportedWhileWatchingThePartnersVideo() throws Exception {
        Activity home = App.home();
        String name = unique("Fay");
        String id = partner(name);
        // The partner's presence gives a level and a SIP video address on the loopback host, so
        // the chat shows a play button for the partner's video.
        App.server().setPresence(id, "{\"level\":6,\"sip_video_uri\":\"" + id + "@127.0.0.1:5060\"}");
        FragmentActivity chat = (FragmentActivity) openChat(home, name);
        View video = chat.findViewById(R.id.fl_video);
        View play = video.findViewById(R.id.ib_play);
        App.await(() -> play.getVisibility() == View.VISIBLE);
        ((TextureView) video.findViewById(R.id.sf_player)).setSurfaceTexture(new SurfaceTexture(0));
        play.performClick();
        // Watching is confirmed once ContactManager holds a tag for the partner.
        App.await(() -> ContactManager.INSTANCE.hasTag(id));

        // After watching, the header menu offers "Wrong gender".
        assertTrue(options(chat).contains("Wrong gender"));
        pick("Wrong gender");
        AlertDialog confirm = (AlertDialog) shown(chat, MessageDialog.class).getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the server's reports until one is a wrong-gender report against this partner; it
        // must come from the current user.
        State.Report report = App.await(() -> {
            for (State.Report r : App.server().reports()) if (r.wrongGender && id.equals(r.reported)) return r;
            return null;
        });
        assertEquals(me(), report.from);
    }
}
