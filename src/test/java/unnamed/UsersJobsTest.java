package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** A name part that no other test's users share. */
    private static String tag() {
        return "Q" + Long.toString(System.nanoTime(), 36);
    }

    private static String user(String name, int gender, int age, String country, String lang) {
        return App.server().addUser(name, gender, YEAR - age, country, lang, 0);
    }

    /** The home menu, after a tap on the tile with this id. */
    private static AppCompatActivity tile(String id) throws Exception {
        Activity home = App.home();
        RecyclerView tiles = home.findViewById(R.id.menuList);
        int at = 0;
        while (!Objects.equals(id, MarketConfig.INSTANCE.getItems().get(at).getId())) at++;
        tiles.scrollToPosition(at);
        App.idle();
        tiles.findViewHolderForAdapterPosition(at).itemView.performClick();
        return (AppCompatActivity) home;
    }

    /** The screen this one opened; an advert that the list may put on top is left aside. */
    private static AppCompatActivity opened(Activity from) throws Exception {
        return (AppCompatActivity) App.show(App.await(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** The filter dialog on this screen, once it shows the kept filter. */
    private static View filter(AppCompatActivity screen) throws Exception {
        return App.await(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("filter");
            View view = dialog == null ? null : dialog.getView();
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
            return list != null && list.getAdapter().getItemCount() == count ? list : null;
        });
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        return App.await(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** The names the list shows, top to bottom. */
    private static List<String> names(RecyclerView list) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.tv_name));
        return names;
    }

    private static long searches() {
        return App.calls().stream().filter("/api/MainUsersList"::equals).count();
    }

    /** The list with only the users whose names hold this text, set through the list's filter button. */
    private static AppCompatActivity listOf(String name) throws Exception {
        AppCompatActivity list = opened(tile("start"));
        View dialog = openFilter(list);
        dialog.findViewById(R.id.btn_clear).performClick();
        type(dialog, R.id.tv_search_string, name);
        dialog.findViewById(R.id.btn_apply).performClick();
        App.await(() -> list.getSupportFragmentManager().findFragmentByTag("filter") == null);
        return list;
    }

    @Test
    public void filterFromTheMenuTileListsExactlyTheUsersItAsksFor() throws Exception {
        String tag = tag();
        user("Ann" + tag, 1, 30, "IT", "it");
        String bea = user("Bea" + tag, 1, 34, "IT", "it");
        user("Cid" + tag, 2, 30, "IT", "it");
        user("Dot" + tag, 1, 45, "IT", "it");
        user("Eva" + tag, 1, 30, "DE", "it");
        user("Fay" + tag, 1, 30, "IT", "en");
        user("Gil", 1, 30, "IT", "it");
        App.server().addFollower(bea, App.server().newestUserId());

        AppCompatActivity home = tile("searchUsers");
        View dialog = filter(home);
        ((Spinner) dialog.findViewById(R.id.sp_gender_list)).setSelection(1);
        type(dialog, R.id.et_start_age, "25");
        type(dialog, R.id.et_stop_age, "35");
        type(dialog, R.id.tv_search_string, tag.toLowerCase());
        pick(dialog, R.id.actv_language_list, "Italian");
        pick(dialog, R.id.actv_country_list, "Italy");
        dialog.findViewById(R.id.sw_popularity).performClick();
        dialog.findViewById(R.id.btn_apply).performClick();

        Activity list = opened(home);
        assertTrue(list instanceof UsersListActivity);
        assertEquals(Arrays.asList("Bea" + tag, "Ann" + tag), names(rows(list, 2)));
    }

    @Test
    public void listPagesToTheEnd() throws Exception {
        String tag = tag();
        for (int i = 0; i < 205; i++) user("P" + i + tag, 2, 40, "US", "en");
        AppCompatActivity screen = listOf(tag);
        RecyclerView list = rows(screen, 200);

        row(list, 199);
        list.smoothScrollBy(0, 10);
        rows(screen, 205);
        assertEquals("P204" + tag, text(row(list, 204), R.id.tv_name));

        long asked = searches();
        list.smoothScrollBy(0, 10);
        App.await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(asked, searches());
        assertEquals(205, list.getAdapter().getItemCount());
    }

    @Test
    public void filterButtonSearchesResetsAndCancels() throws Exception {
        String tag = tag();
        user("Solo" + tag, 1, 28, "FR", "fr");
        AppCompatActivity screen = listOf(tag);
        assertEquals(Arrays.asList("Solo" + tag), names(rows(screen, 1)));

        View dialog = openFilter(screen);
        assertEquals(tag, text(dialog, R.id.tv_search_string));
        type(dialog, R.id.tv_search_string, "Anna");
        long asked = searches();
        dialog.findViewById(R.id.btn_cancel).performClick();
        App.await(() -> screen.getSupportFragmentManager().findFragmentByTag("filter") == null);
        assertEquals(asked, searches());
        rows(screen, 1);

        dialog = openFilter(screen);
        dialog.findViewById(R.id.btn_clear).performClick();
        View reset = dialog;
        App.await(() -> text(reset, R.id.tv_search_string).isEmpty());
        App.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_users_list)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void searchThatMatchesNobodyShowsTheEmptyState() throws Exception {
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
        AppCompatActivity screen = opened(tile("start"));
        View dialog = openFilter(screen);
        dialog.findViewById(R.id.btn_clear).performClick();
        type(dialog, R.id.et_start_age, "97");
        type(dialog, R.id.et_stop_age, "97");
        type(dialog, R.id.tv_search_string, "   ");
        dialog.findViewById(R.id.btn_apply).performClick();
        rows(screen, 2);
        assertNull(ContactManager.INSTANCE.getSettings().getNameContains());
    }
}
