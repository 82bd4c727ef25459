/*
 * Adds users to the server with names that carry a unique tag, then reaches the users list from
 * the home menu's search tile and its filter dialog. The tests check which rows the list shows,
 * its paging, the filter's search, cancel and reset buttons, each row action, the profile fragment
 * and its gallery, a user removed from the server, and the tablet layout. Most helpers poll
 * through App.await until a view or intent shows up, because the list, the dialogs and the
 * requests finish later than the taps that start them. Views are only scrolled into place before
 * they are read or tapped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;
import lonely.hearts.video.chat.flirt.dating.screens.UsersListActivity;
import lonely.hearts.video.chat.flirt.dating.screens.UsersListAndPrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.AppRunner;

/** Browse users (J17), the search filter (J18) and another user's profile (J30), from the app's start. */
@RunWith(AppRunner.class)
public class UsersJobsTest {

    /**
     * Ages are turned into birth years against the current year, so a user added with age 30 gets
     * birth year YEAR - 30.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** A name part that no other test's users share. */
    private static String tag() {
        // System.nanoTime in base 36 gives a different suffix on each call, so a name search for
        // the tag matches only the users of the calling test.
        return "Q" + Long.toString(System.nanoTime(), 36);
    }

    private static String user(String name, int gender, int age, String country, String lang) {
        // The last argument is the photo count: profileShowsTheUserAndPagesTheGallery passes 25
        // and the profile shows "25".
        return App.server().addUser(name, gender, YEAR - age, country, lang, 0);
    }

    /** The home menu, after a tap on the tile with this id. */
    private static AppCompatActivity tile(String id) throws Exception {
        Activity home = App.home();
        RecyclerView tiles = home.findViewById(R.id.menuList);
        // Linear search for the tile's position in MarketConfig's items; an id that is not there
        // ends in an exception from get once at passes the end.
        int at = 0;
        while (!Objects.equals(id, MarketConfig.INSTANCE.getItems().get(at).getId())) at++;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // tile is scrolled into view and the queue idled before the tap.
        tiles.scrollToPosition(at);
        App.idle();
        tiles.findViewHolderForAdapterPosition(at).itemView.performClick();
        // The tile opens the filter dialog on the home screen itself, so home is what the caller
        // works with next.
        return (AppCompatActivity) home;
    }

    /** The screen this one opened; an advert that the list may put on top is left aside. */
    private static AppCompatActivity opened(Activity from) throws Exception {
        return (AppCompatActivity) App.show(App.await(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** The next screen of this kind that this one started; adverts started meanwhile are left aside. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        return App.await(() -> {
            // Each getNextStartedActivity call removes one started intent, so intents of other
            // types are dropped. Returning null makes App.await poll again.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
                if (next.getComponent().getClassName().equals(type.getName())) return next;
            return null;
        });
    }

    /** The filter dialog on this screen, once it shows the kept filter. */
    private static View filter(AppCompatActivity screen) throws Exception {
        return App.await(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("filter");
            View view = dialog == null ? null : dialog.getView();
            // The dialog counts as ready only once the country spinner has an adapter, that is,
            // once the kept filter has been put into it.
            return view != null && ((Spinner) view.findViewById(R.id.actv_country_list)).getAdapter() != null ? view : null;
        });
    }

    private static View openFilter(AppCompatActivity list) throws Exception {
        list.findViewById(R.id.btn_filter).performClick();
        return filter(list);
    }

    private static void type(View dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks the spinner row that shows this name. */
    private static void pick(View dialog, int id, String name) {
        Spinner spinner = dialog.findViewById(id);
        SpinnerAdapter rows = spinner.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each spinner row is built through getView and compared by the text of its tv_name
            // view.
            if (name.equals(text(rows.getView(i, null, spinner), R.id.tv_name))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private static RecyclerView rows(Activity screen, int count) throws Exception {
        return App.await(() -> {
            RecyclerView list = screen.findViewById(R.id.rv_users_list);
            // Polls until the list exists and holds exactly count items, so a page that is still
            // loading is not mistaken for the result.
            return list != null && list.getAdapter().getItemCount() == count ? list : null;
        });
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // The holder only exists after the scroll has been laid out, so it is awaited rather than
        // read at once.
        return App.await(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The names the list shows, top to bottom. */
    private static List<String> names(RecyclerView list) throws Exception {
        List<String> names = new ArrayList<>();
        // Each row is scrolled into view before it is read, so lists longer than the screen are
        // read in full.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.tv_name));
        return names;
    }

    private static long count(String call) {
        // Counts exact matches of the path in the call log; comparing counts before and after an
        // action shows whether it sent a request.
        return App.calls().stream().filter(call::equals).count();
    }

    /** Fills in the whole filter dialog: "any" language and country, no switches. */
    private static void fill(View dialog, int gender, String from, String to, String name) {
        ((Spinner) dialog.findViewById(R.id.sp_gender_list)).setSelection(gender);
        ((Spinner) dialog.findViewById(R.id.actv_language_list)).setSelection(0);
        ((Spinner) dialog.findViewById(R.id.actv_country_list)).setSelection(0);
        ((SwitchCompat) dialog.findViewById(R.id.sw_video)).setChecked(false);
        ((SwitchCompat) dialog.findViewById(R.id.sw_popularity)).setChecked(false);
        // Empty age texts leave the age bounds blank.
        type(dialog, R.id.et_start_age, from);
        type(dialog, R.id.et_stop_age, to);
        type(dialog, R.id.tv_search_string, name);
    }

    private static void search(View dialog) {
        // Runs pending main-thread work before Apply, so the texts and selections just set are in
        // place when the search is built.
        App.idle();
        dialog.findViewById(R.id.btn_apply).performClick();
    }

    /** The users list, opened by the filter from the home menu's "searchUsers" tile. */
    private static AppCompatActivity listOf(int gender, String from, String to, String name) throws Exception {
        AppCompatActivity home = tile("searchUsers");
        View dialog = filter(home);
        fill(dialog, gender, from, to, name);
        search(dialog);
        return opened(home);
    }

    private static AppCompatActivity listOf(String name) throws Exception {
        // Spinner position 0 for gender and empty age fields, so only the name narrows the search.
        return listOf(0, "", "", name);
    }

    /**
     * Picks an item of the row's popup menu: the support PopupMenu opens in its own window, whose
     * list takes the tap.
     */
    private static void popup(Activity screen, UiText item) throws Exception {
        Thread.sleep(1000); // the rows take one tap a second
        row(rows(screen, 1), 0).findViewById(R.id.ib_options).performClick();
        App.idle();
        List<String> offered = new ArrayList<>();
        // The popup menu is the newest window the window manager holds, so the last view is
        // searched for its list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            offered.add(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()));
            if (item.getValue().equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                // Taps the row at i with no view, i as its position and as its id.
                menu.performItemClick(null, i, i);
                App.idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered: " + offered);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that also tests the view itself; returns the first match or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // True when this view or any view below it shows exactly this text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void filterFromTheMenuTileListsExactlyTheUsersItAsksFor() throws Exception {
        String tag = tag();
        // Only Ann and Bea match every condition: Cid is the other gender, Dot is 45 and above the
        // range, Eva is in Germany, Fay speaks English and Gil lacks the tag.
        user("Ann" + tag, 1, 30, "IT", "it");
        String bea = user("Bea" + tag, 1, 34, "IT", "it");
        user("Cid" + tag, 2, 30, "IT", "it");
        user("Dot" + tag, 1, 45, "IT", "it");
        user("Eva" + tag, 1, 30, "DE", "it");
        user("Fay" + tag, 1, 30, "IT", "en");
        user("Gil", 1, 30, "IT", "it");
        // Giving Bea a follower lets the popularity switch set her above Ann, hence the expected
        // order Bea, Ann.
        App.server().addFollower(bea, App.server().newestUserId());

        AppCompatActivity home = tile("searchUsers");
        View dialog = filter(home);
        // The tag is typed in lower case, so the expected result also needs the name search to
        // ignore case.
        fill(dialog, 1, "25", "35", tag.toLowerCase());
        pick(dialog, R.id.actv_language_list, "Italian");
        pick(dialog, R.id.actv_country_list, "Italy");
        ((SwitchCompat) dialog.findViewById(R.id.sw_popularity)).setChecked(true);
        search(dialog);

        Activity list = opened(home);
        assertTrue(list instanceof UsersListActivity);
        assertEquals(Arrays.asList("Bea" + tag, "Ann" + tag), names(rows(list, 2)));
    }

    @Test
    public void listPagesToTheEnd() throws Exception {
        String tag = tag();
        // 205 users: the first page shows 200 rows and scrolling past row 199 must load the last
        // 5.
        for (int i = 0; i < 205; i++) user("P" + i + tag, 2, 40, "US", "en");
        AppCompatActivity screen = listOf(tag);
        RecyclerView list = rows(screen, 200);

        row(list, 199);
        list.smoothScrollBy(0, 10);
        rows(screen, 205);
        assertEquals("P204" + tag, text(row(list, 204), R.id.tv_name));

        long asked = count("/api/MainUsersList");
        // At the end of the list a further scroll must send no new MainUsersList request and add
        // no rows.
        list.smoothScrollBy(0, 10);
        App.await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(asked, count("/api/MainUsersList"));
        assertEquals(205, list.getAdapter().getItemCount());
    }

    @Test
    public void filterButtonSearchesCancelsAndResets() throws Exception {
        String tag = tag();
        user("Solo" + tag, 1, 28, "FR", "fr");
        user("Duo" + tag, 2, 28, "FR", "fr");
        AppCompatActivity screen = listOf("Solo" + tag);
        assertEquals(Arrays.asList("Solo" + tag), names(rows(screen, 1)));

        View dialog = openFilter(screen);
        // The dialog reopens with the name from the last search still filled in.
        assertEquals("Solo" + tag, text(dialog, R.id.tv_search_string));
        type(dialog, R.id.tv_search_string, tag);
        search(dialog);
        // Searching for the tag alone widens the result to both users, Solo listed before Duo.
        assertEquals(Arrays.asList("Solo" + tag, "Duo" + tag), names(rows(screen, 2)));

        dialog = openFilter(screen);
        type(dialog, R.id.tv_search_string, "Solo" + tag);
        long asked = count("/api/MainUsersList");
        dialog.findViewById(R.id.btn_cancel).performClick();
        App.await(() -> screen.getSupportFragmentManager().findFragmentByTag("filter") == null);
        assertEquals(asked, count("/api/MainUsersList"));
        assertEquals(2, rows(screen, 2).getAdapter().getItemCount());

        View reset = openFilter(screen);
        reset.findViewById(R.id.btn_clear).performClick();
        App.await(() -> text(reset, R.id.tv_search_string).isEmpty());
        // Clear empties the name, after which the list shows more than the two tagged users.
        App.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_users_list)).getAdapter().getItemCount() > 2);
    }

    @Test
    public void searchThatMatchesNobodyShowsTheEmptyState() throws Exception {
        // A fresh tag belongs to no user, so the search finds nobody.
        Activity screen = listOf(tag());
        TextView empty = App.await(() -> {
            TextView view = screen.findViewById(R.id.tv_empty);
            return view.getVisibility() == View.VISIBLE ? view : null;
        });
        assertEquals(UiText.NOT_FOUND.getValue(), empty.getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_users_list)).getAdapter().getItemCount());
    }

    @Test
    public void blankNameFilterIsLeftOut() throws Exception {
        user("X" + tag(), 1, 97, "US", "en");
        user("Y" + tag(), 2, 97, "US", "en");
        // Both users are 97 and the name is only spaces; two rows means the blank name did not
        // narrow the search.
        rows(listOf(0, "97", "97", "   "), 2);
    }

    @Test
    public void rowActionsReachTheirScreensAndChanges() throws Exception {
        String tag = tag();
        String id = user("Row" + tag, 1, 29, "ES", "es");
        AppCompatActivity screen = listOf(tag);
        User user = new User(id);

        // Same wait as in popup, since the rows take one tap a second.
        Thread.sleep(1000);
        row(rows(screen, 1), 0).performClick();
        Intent chat = started(screen, PrivateChatActivity.class);
        // The conversation id starts with the tapped user's id followed by a comma.
        assertTrue(chat.getStringExtra("conversation_id").startsWith(id + ","));
        assertTrue(App.await(() -> ContactManager.INSTANCE.isFriend(user)));
        Activity talk = App.show(chat);
        App.await(() -> App.texts(talk).contains("Row" + tag));

        popup(screen, UiText.DELETE_FROM_FRIENDS);
        App.await(() -> !ContactManager.INSTANCE.isFriend(user));
        popup(screen, UiText.BLOCK_PERSON);
        App.await(() -> ContactManager.INSTANCE.isBlocked(user));
        App.await(() -> row(rows(screen, 1), 0).findViewById(R.id.iv_block).getVisibility() == View.VISIBLE);
        popup(screen, UiText.UNBLOCK_PERSON);
        App.await(() -> !ContactManager.INSTANCE.isBlocked(user));

        popup(screen, UiText.REPORT_ABUSE);
        // The report and profile dialogs are tagged with their kind followed by the conversation
        // id.
        App.await(() -> screen.getSupportFragmentManager().findFragmentByTag("report" + chat.getStringExtra("conversation_id")));
        popup(screen, UiText.PROFILE);
        App.await(() -> screen.getSupportFragmentManager().findFragmentByTag("profile" + chat.getStringExtra("conversation_id")));
    }

    /** The profile that a tap on the one row's avatar opens. */
    private static View profile(AppCompatActivity screen) throws Exception {
        Thread.sleep(1000);
        row(rows(screen, 1), 0).findViewById(R.id.iv_avatar).performClick();
        return App.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof HeadAvatarFragment && f.getView() != null) return f.getView();
            return null;
        });
    }

    @Test
    public void profileShowsTheUserAndPagesTheGallery() throws Exception {
        String tag = tag();
        // 25 photos; the checks below expect the gallery to load them 10 at a time.
        String id = App.server().addUser("Pic" + tag, 1, YEAR - 27, "BR", "pt", 25);
        View profile = profile(listOf(tag));
        App.await(() -> text(profile, R.id.user_name).equals("Pic" + tag));
        assertEquals("id: " + id, text(profile, R.id.user_id));
        assertEquals("25", text(profile, R.id.user_photos));
        // The view with id gender shows the age, 27.
        assertEquals("27", text(profile, R.id.gender));
        // The country name is shown with a leading space.
        assertEquals(" Brazil", text(profile, R.id.user_country));

        RecyclerView gallery = profile.findViewById(R.id.gallery);
        App.await(() -> gallery.getAdapter().getItemCount() == 10);
        // Each pass scrolls to the last item and flicks on until the gallery reaches the next
        // count, so 10 grows to 20 and then to 25.
        for (int count : new int[]{20, 25}) {
            App.await(() -> { // flicks to the end until more shows
                gallery.scrollToPosition(gallery.getAdapter().getItemCount() - 1);
                gallery.smoothScrollBy(10, 0);
                return gallery.getAdapter().getItemCount() == count;
            });
        }
    }

    /** The profile of a listed user whom the server no longer knows offers reload in place of its content. */
    @Test
    public void profileOfAUserGoneFromTheServerOffersReload() throws Exception {
        String tag = tag();
        String id = user("Gone" + tag, 1, 30, "US", "en");
        AppCompatActivity screen = listOf(tag);
        // The user is removed after the list has loaded, so the row is still shown but the
        // profile's request cannot find them.
        App.server().removeUser(id);
        View profile = profile(screen);
        App.await(() -> profile.findViewById(R.id.b_reload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.content_scroll_view).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheChatBesideTheList() throws Exception {
        String tag = tag();
        user("Tab" + tag, 2, 33, "GB", "en");
        AppCompatActivity screen = listOf(tag);
        assertTrue(screen instanceof UsersListAndPrivateChatActivity);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_chat) instanceof EmptyChatFragment);
        assertEquals(View.GONE, screen.findViewById(R.id.cv_chat_header).getVisibility());

        Thread.sleep(1000);
        row(rows(screen, 1), 0).performClick();
        App.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_chat) instanceof ChatFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_chat_header).getVisibility());
        App.await(() -> shows(screen.findViewById(R.id.fl_chat_header), "Tab" + tag));
        // Goes through every intent the screen started; none names a class ending in ChatActivity,
        // so the chat opened in the pane rather than on a screen of its own.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; )
            assertFalse(next.getComponent().getClassName().endsWith("ChatActivity"));
    }
}
