/*
 * Robolectric tests that drive the home screen's followers, new-messages, friends and black-list
 * dialogs, their counter bubbles and the report dialog, against a test server reached through
 * App.server(). Helpers register users with names no other test uses, push them as followers, and
 * wait for each bubble to count before the next push. They also find a dialog's rows by scrolling
 * its RecyclerView and pick row options from the popup menu. The tests run in any order on one app
 * and server, so the static map and sets collect what every test made. Each test then compares a
 * whole list against them instead of against its own users.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppRunner;
import standin.server.State;

/**
 * The friends, black list, followers and new-messages dialogs, their bubbles and report abuse
 * (J25, J26, J28, J35-J38), from the app's start. The tests share one app and server, so what
 * they make is kept here: each list must show what all of them made, in whatever order they run.
 */
@RunWith(AppRunner.class)
public class ListsJobsTest {
    /** Followers of the app's user by name, with their ids. */
    private static final Map<String, String> followers = new TreeMap<>();
    /**
     * Expected names in the friends list and the black list; being TreeSets they compare equal to
     * rows(dialog), which is also a TreeSet, whatever order the rows come in.
     */
    private static final Set<String> friends = new TreeSet<>(), blocked = new TreeSet<>();
    /**
     * Suffix for new names; it is raised before use and never reset, so the first user() call in
     * the run gives "Anna1" and the names stay unique across all tests.
     */
    private static int made;

    /**
     * Id of the session's current user, used as the receiver of server messages and follower
     * pushes.
     */
    private static String me() {
        return Session.INSTANCE.getCurrentUser().getUserId();
    }

    /** A new user on the server (a name no other test uses); its first message makes it a follower. */
    private static String user(String name) {
        // With made at 2, user("Bob") raises it to 3 and gives "Bob3".
        name += ++made;
        // The server's id for the user is kept under the name, so followers.keySet() is the sorted
        // set of names the followers list should show.
        followers.put(name, App.server().addUser(name, 1, 1995, "US", "en", 1));
        return name;
    }

    /**
     * A new follower, once the followers bubble has counted the ones before, and counted. (The app
     * decodes each pushed frame on a thread of its own, so pushes a moment apart may swap.)
     */
    private static String follower(Activity home, String name) throws Exception {
        // Waiting for the current count first means the push below cannot be taken for an earlier
        // one still being decoded.
        counted(home);
        name = user(name);
        App.server().addFollower(me(), followers.get(name));
        // The map now holds one more entry, so this waits for the bubble to go up by one, e.g.
        // from "2" to "3".
        counted(home);
        return name;
    }

    private static void counted(Activity home) throws Exception {
        // Expects "hidden" for an empty map and otherwise the map's size as text.
        App.await(() -> counter(home, R.id.fl_followers).equals(followers.isEmpty() ? "hidden" : String.valueOf(followers.size())));
    }

    private static String counter(Activity home, int frame) {
        TextView counter = home.findViewById(frame).findViewById(R.id.tv_counter);
        // A hidden counter reads as "hidden" rather than its stale text, so a bubble that is
        // hidden is never mistaken for one showing a count.
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "hidden";
    }

    /** Taps a view; a row takes one tap a second (by the wall clock), so a second passes first. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1000);
        view.performClick();
        App.idle();
    }

    private static void tapBubble(Activity home, int frame) throws InterruptedException {
        // The tap goes to the frame's first child, not to the frame itself.
        tap(((ViewGroup) home.findViewById(frame)).getChildAt(0));
    }

    private static <T extends Fragment> T shown(Activity home, Class<T> type) throws Exception {
        return App.await(() -> {
            // Returns the first fragment of that type with a view that is not being removed;
            // returning null keeps the wait going until it shows.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) return type.cast(f);
            return null;
        });
    }

    /** A list dialog's row, scrolled into view as a person would. */
    private static View row(DialogFragment dialog, int position) throws Exception {
        RecyclerView list = dialog.getView().findViewById(R.id.rv_users_list);
        // RecyclerView only holds views for positions in its layout, so the list is scrolled first
        // and the holder is awaited until that position is laid out.
        list.scrollToPosition(position);
        return App.await(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row == null ? null : row.itemView;
        });
    }

    /** Each row's name, with its unread count where it shows one. */
    static List<String> names(DialogFragment dialog) throws Exception {
        List<String> rows = new ArrayList<>();
        RecyclerView list = dialog.getView().findViewById(R.id.rv_users_list);
        // Each position goes through row(dialog, i), so rows below the fold are scrolled in; a row
        // for "Anna1" with two unread shows as "Anna1 2".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(dialog, i);
            TextView count = row.findViewById(R.id.tv_messages_count);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText()
                    + (count != null && count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return rows;
    }

    private static Set<String> rows(DialogFragment dialog) throws Exception {
        // A set, so it can be compared to the expected names without regard to order; two rows
        // with the same text collapse into one.
        return new TreeSet<>(names(dialog));
    }

    private static View row(DialogFragment dialog, String name) throws Exception {
        RecyclerView list = dialog.getView().findViewById(R.id.rv_users_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(dialog, i);
            // Matches the name exactly, so a row that also shows an unread count still matches on
            // its tv_name alone.
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    /** Opens a row's options and picks the item with that id, as a tap on the popup would. */
    private static void choose(View row, int id) throws Exception {
        // The same one-second wait as tap(), since the options button sits on a row.
        Thread.sleep(1000);
        row.findViewById(R.id.ib_options).performClick();
        // The popup is read from the last popup window the application's shadow recorded; its
        // adapter's items are MenuItems, searched by id.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == id) {
                // The click goes through with the item's position and id.
                items.performItemClick(null, i, id);
                // The row's presenter answers on the worker; its message shows on the row before anything scrolls.
                App.drainWorker(5);
                App.idle();
                return;
            }
        }
        throw new AssertionError("no item " + id);
    }

    private static boolean blockedMark(DialogFragment dialog, String name) throws Exception {
        // The row's block mark is visible only while the user is blocked.
        return row(dialog, name).findViewById(R.id.iv_block).getVisibility() == View.VISIBLE;
    }

    /** Taps the followers bubble; the list shows all followers. */
    private static BaseFollowersDialog followersList(Activity home) throws Exception {
        tapBubble(home, R.id.fl_followers);
        BaseFollowersDialog dialog = shown(home, LinearFollowersDialog.class);
        // The list must show every follower made so far by any test, not just this test's.
        App.await(() -> rows(dialog).equals(followers.keySet()));
        return dialog;
    }

    /** The user whose chat the app opened. */
    private static String chatOpened(Activity home) throws Exception {
        Intent chat = App.await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // conversation_id holds "userId,socketUri", so the part before the comma is the chatted
        // user's id.
        return chat.getStringExtra("conversation_id").split(",")[0];
    }

    @Test
    public void newMessagesBubbleCountsTheServersMessagesAndOpensTheirList() throws Exception {
        Activity home = App.home();
        State server = App.server();
        // Both users go into the followers map here, though they only send messages.
        String anna = user("Anna"), bob = user("Bob");
        server.sendMessage(followers.get(anna), me(), "hi");
        server.sendMessage(followers.get(anna), me(), "are you there?");
        // Two messages from Anna make the bubble read "2"; Bob's one message below makes it "3".
        App.await(() -> counter(home, R.id.fl_new_messages).equals("2"));
        server.sendMessage(followers.get(bob), me(), "hello");
        App.await(() -> counter(home, R.id.fl_new_messages).equals("3"));

        tapBubble(home, R.id.fl_new_messages);
        NewMessagesDialog dialog = shown(home, LinearNewMessagesDialog.class);
        // The expected order puts the latest sender first, with each sender's unread count after
        // the name.
        assertEquals(Arrays.asList(bob + " 1", anna + " 2"), names(dialog));
        String cy = user("Cy");
        server.sendMessage(followers.get(cy), me(), "hey");
        // Cy's new message puts Cy at the top, and the bubble reaches 4 (2 from Anna, 1 each from
        // Bob and Cy).
        App.await(() -> names(dialog).equals(Arrays.asList(cy + " 1", bob + " 1", anna + " 2")) && counter(home, R.id.fl_new_messages).equals("4"));
        tap(row(dialog, bob).findViewById(R.id.iv_avatar));
        // The profile fragment's tag begins with "profile" followed by the user's id, before any
        // comma.
        assertEquals("profile" + followers.get(bob), shown(home, HeadAvatarFragment.class).getTag().split(",")[0]);
        tap(row(dialog, anna));
        assertEquals(followers.get(anna), chatOpened(home));
        // Opening a chat with Anna makes her a friend, which the friends-list test expects.
        friends.add(anna);

        // Clear both hides the bubble and closes the dialog.
        tap(dialog.getView().findViewById(R.id.btn_clear));
        App.await(() -> counter(home, R.id.fl_new_messages).equals("hidden"));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void followersBubbleCountsThePushesAndItsListOpensAChat() throws Exception {
        Activity home = App.home();
        // Cid is only needed as a follower the list must show; Dan's row is the one tapped.
        follower(home, "Cid");
        String dan = follower(home, "Dan");
        BaseFollowersDialog dialog = followersList(home);
        tap(row(dialog, dan));
        assertEquals(followers.get(dan), chatOpened(home));
        friends.add(dan);
    }

    @Test
    public void followersListOffersRetryWhileTheServerIsDownAndListsThemThen() throws Exception {
        Activity home = App.home();
        follower(home, "Jo");
        View retry;
        BaseFollowersDialog dialog;
        // The host is brought back up in finally, so a failing wait cannot leave the shared server
        // down for later tests.
        App.host().setDown(true);
        try {
            tapBubble(home, R.id.fl_followers);
            dialog = shown(home, LinearFollowersDialog.class);
            retry = dialog.getView().findViewById(R.id.btn_refresh);
            App.await(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            App.host().setDown(false);
        }
        tap(retry);
        // After the retry, the button goes away and the list shows all followers.
        App.await(() -> retry.getVisibility() == View.GONE && rows(dialog).equals(followers.keySet()));
    }

    @Test
    public void friendsMadeFromRowsAreListedAndDeleteAllClearsThem() throws Exception {
        Activity home = App.home();
        String eve = follower(home, "Eve"), fay = follower(home, "Fay");
        BaseFollowersDialog followersList = followersList(home);
        tap(row(followersList, eve));
        chatOpened(home);
        // Option 0 on Fay's row opens a chat as well, like the tap on Eve's row.
        choose(row(followersList, fay), 0);
        chatOpened(home);
        friends.addAll(Arrays.asList(eve, fay));
        tap(followersList.getView().findViewById(R.id.btn_ok));

        tap(home.findViewById(R.id.friends_button));
        FriendsListFragment dialog = shown(home, LinearFriendsListFragment.class);
        // The friends list holds the friends made by every test so far, not only Eve and Fay.
        App.await(() -> rows(dialog).equals(friends));
        tap(dialog.getView().findViewById(R.id.btn_clear));
        App.await(() -> !dialog.isAdded());
        // The set is emptied to match the cleared list, so later tests expect no friends left.
        friends.clear();
        assertTrue(ContactManager.INSTANCE.getFriendSet().isEmpty());
    }

    @Test
    public void usersBlockedFromRowsAreBlackListedUntilUnblocked() throws Exception {
        Activity home = App.home();
        String gus = follower(home, "Gus"), hal = follower(home, "Hal");
        BaseFollowersDialog followersList = followersList(home);
        // Option 3 blocks the row's user.
        choose(row(followersList, gus), 3);
        choose(row(followersList, hal), 3);
        blocked.addAll(Arrays.asList(gus, hal));
        App.await(() -> blockedMark(followersList, gus) && blockedMark(followersList, hal));
        tap(followersList.getView().findViewById(R.id.btn_ok));

        tap(home.findViewById(R.id.black_list_button));
        BlackListDialogFragment dialog = shown(home, LinearBlackListDialogFragment.class);
        App.await(() -> rows(dialog).equals(blocked));
        // Option 5 on a black-list row unblocks the user, who then leaves the list.
        choose(row(dialog, gus), 5);
        blocked.remove(gus);
        App.await(() -> rows(dialog).equals(blocked));
    }

    @Test
    public void reportAbuseRefusesAnEmptyCommentThenSendsTheReportAndBlocks() throws Exception {
        Activity home = App.home();
        String ivy = follower(home, "Ivy");
        BaseFollowersDialog followersList = followersList(home);
        // Option 4 opens the report dialog for that user.
        choose(row(followersList, ivy), 4);
        SendReportDialog report = shown(home, SendReportDialog.class);
        View apply = report.getView().findViewById(R.id.btn_apply);
        // The apply button must take taps before the empty comment can be sent.
        App.await(apply::isEnabled);

        tap(apply);
        TextInputLayout comment = report.getView().findViewById(R.id.til_comment);
        App.await(() -> comment.getError() != null);
        assertEquals("Add a comment", comment.getError().toString());
        // The empty comment is refused before any report reaches the server.
        assertTrue(App.server().reports().isEmpty());
        ((EditText) report.getView().findViewById(R.id.tv_comment)).setText("spam");
        tap(apply);
        State.Report sent = App.await(() -> {
            // Returns null until the server holds a report about Ivy, so the wait keeps going.
            for (State.Report r : App.server().reports()) if (followers.get(ivy).equals(r.reported)) return r;
            return null;
        });
        // The report comes from the app's user, with type 1 and the typed comment.
        assertEquals(me() + " 1 spam", sent.from + " " + sent.type + " " + sent.text);
        blocked.add(ivy);
        // Sending closes the dialog and also blocks Ivy in the followers list.
        App.await(() -> !report.isAdded() && blockedMark(followersList, ivy));
    }
}
