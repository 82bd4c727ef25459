/*
 * Checks, from the app's start, the chat database and what ContactManager keeps of contacts:
 * migrating an older chat.db, the tables and catalogues after start, blocking, friendship, and
 * deleting messages from the users rows, the chat header and the new-messages dialog. usersNamed
 * filters the users list to one generated name, so row can wait for exactly one row. aSecondLater
 * waits out the rows' one-second tap guard before each tap. pick reads the latest popup window,
 * listed opens a top-bar list dialog and returns its names, and onWorker runs a query on the app's
 * worker thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppRunner;

/** The chat database and what ContactManager keeps of contacts (J6, J23, J24, J27), from the app's start. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app opens chat.db once a process: the migration test, named first, starts first
public class ContactsJobsTest {

    private static String me() {
        return Session.INSTANCE.getCurrentUser().getUserId();
    }

    /** A user of the stand-in with a name of its own; returns the id. */
    private static String someone(String name) {
        // Adds a suffix of nanoTime modulo 1000000 so names stay apart; for example "Pal" with
        // 123456 gives "Pal123456". Callers read the stored name back through nameOf.
        return App.server().addUser(name + System.nanoTime() % 1000000, 1, 1990, "US", "en", 0);
    }

    private static String nameOf(String id) {
        return App.server().account(id).name;
    }

    /** The users list, with the search filter set to one name as its dialog would. */
    private static FragmentActivity usersNamed(Activity home, String name) throws Exception {
        // The filter is handed to ContactManager before the list opens, so the list loads already
        // filtered.
        SearchFilterSettings filter = new SearchFilterSettings();
        filter.setNameContains(name);
        ContactManager.INSTANCE.updateSettings(filter);
        App.tile(home, "start");
        return App.opened(home);
    }

    /** The one row of the filtered users list, as it is shown now. */
    private static View row(FragmentActivity users) throws Exception {
        RecyclerView list = users.findViewById(R.id.rv_users_list);
        // Keeps waiting while there are zero rows or several.
        return App.await(() -> list.getChildCount() == 1 ? list.getChildAt(0) : null);
    }

    /** Lets a second pass (the rows' wall clock too): the rows drop taps that follow each other within one. */
    private static void aSecondLater() throws InterruptedException {
        // The sleep moves the wall clock and idleFor moves the main looper's clock; both pass, so
        // a guard based on either clock sees a full second.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks an item of the popup menu that a tap opened. */
    private static void pick(String title) throws Exception {
        // Only a popup that is still showing counts; its content view is the list of items.
        ListView items = App.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() ? (ListView) popup.getContentView() : null;
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(items.getAdapter().getItem(i).toString());
        }
        assertTrue(titles.toString(), titles.contains(title));
        // Clicks by the title's position, with id 0 and no row view.
        items.performItemClick(null, titles.indexOf(title), 0);
        App.idle();
    }

    /** The names that a list dialog of the top bar shows (none once it closed itself). */
    private static List<String> listed(FragmentActivity screen, int button, String tag) throws Exception {
        screen.findViewById(button).performClick();
        App.idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing dialog, or one without a view, means it closed itself, which gives an empty
        // list.
        if (dialog == null || dialog.getView() == null) {
            return Collections.emptyList();
        }
        List<String> rows = ListsJobsTest.names(dialog);
        // Polls for up to 5 seconds, sleeping 20 ms and idling each round, while the names are
        // still loading. If the list stays empty, the empty list is returned.
        for (long end = System.currentTimeMillis() + 5000; rows.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            App.idle();
            rows = ListsJobsTest.names(dialog);
        }
        // Dismissed so the next call opens it fresh.
        dialog.dismiss();
        App.idle();
        return rows;
    }

    private static FragmentActivity chatFromRow(FragmentActivity users, String name) throws Exception {
        aSecondLater();
        row(users).performClick();
        FragmentActivity chat = App.opened(users);
        // Waits until the header shows this name, so the chat is loaded for this contact before
        // anything acts on it.
        App.await(() -> ((TextView) header(chat).getView().findViewById(R.id.tv_name)).getText().toString().equals(name));
        return chat;
    }

    private static Fragment header(FragmentActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.fl_chat_header);
    }

    /** Opens the chat header's options menu and picks an item. */
    private static void fromHeader(FragmentActivity chat, String item) throws Exception {
        header(chat).getView().findViewById(R.id.ib_options).performClick();
        App.idle();
        pick(item);
    }

    /** What the app's worker thread, which may read the database, finds. */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        WorkerThreadHelper.INSTANCE.postToWorker(task);
        // Waits up to 5 seconds for the worker to run the task; a timeout throws instead of
        // returning.
        return task.get(5, TimeUnit.SECONDS);
    }

    /** A version-2 chat.db (an older app's) in place before the start is migrated and keeps its friend and unread message. */
    @Test
    public void aVersion2ChatDatabaseKeepsItsRowsThroughTheStart() throws Exception {
        // A null database proves that nothing in this process has opened chat.db yet.
        assertNull("chat.db was opened earlier in this process", ChatDatabaseHolder.INSTANCE.getDatabase());
        String id = someone("Old");
        App.allow();
        // Creates the parent directory so that openOrCreateDatabase can create the file.
        new File(ChatDatabaseHolder.dbPath).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ChatDatabaseHolder.dbPath, null);
        // An older schema with one interlocutor, one message from them, a friends row and an
        // unread row pointing at that message.
        for (String sql : new String[]{
                "CREATE TABLE interlocutors (interlocutor_id TEXT PRIMARY KEY NOT NULL, name TEXT, gender INTEGER NOT NULL, age INTEGER NOT NULL, language TEXT, lang_code TEXT, country TEXT, country_code TEXT, city TEXT, avatar_link TEXT, a_server INTEGER NOT NULL, level INTEGER NOT NULL, socket_server_uri TEXT)",
                "CREATE TABLE messages (message_id INTEGER PRIMARY KEY NOT NULL, conversation TEXT, time INTEGER NOT NULL, text TEXT, interlocutor TEXT)",
                "CREATE TABLE black_list (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, interlocutor TEXT)",
                "CREATE TABLE friends (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, interlocutor TEXT)",
                "CREATE TABLE unread (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message INTEGER NOT NULL)",
                "INSERT INTO interlocutors VALUES ('" + id + "', '" + nameOf(id) + "', 1, 30, 'English', 'en', 'United States', 'USA', '', 'avatars/1.jpg', 0, 0, '" + AppRunner.server().socketUrl() + "')",
                "INSERT INTO messages VALUES (900000001, '" + id + "', 1500000000, 'from the old app', '" + id + "')",
                "INSERT INTO friends (interlocutor) VALUES ('" + id + "')",
                "INSERT INTO unread (message) VALUES (900000001)"}) {
            old.execSQL(sql);
        }
        // Stores 2 as the database's user version, which the app's open compares with its own to
        // decide on the migration.
        old.setVersion(2);
        old.close();

        FragmentActivity home = (FragmentActivity) App.home();
        // The friend row survived the migration.
        assertEquals(Collections.singletonList(nameOf(id)), listed(home, R.id.friends_button, "friends"));
        App.tile(home, "newMessages");
        App.idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("new_messages");
        // The unread message survived too, shown as a count of 1 after the name.
        assertEquals(Collections.singletonList(nameOf(id) + " 1"), ListsJobsTest.names(dialog));
        aSecondLater();
        ((RecyclerView) dialog.getView().findViewById(R.id.rv_users_list)).getChildAt(0).performClick();
        FragmentActivity chat = App.opened(home);
        App.await(() -> App.texts(chat).contains("from the old app"));
    }

    @Test
    public void theChatDatabaseAndTheCataloguesAreThereAfterTheStart() throws Exception {
        App.home();
        // The open helper's path must equal dbPath and end in /appdata/chat.db.
        String path = ChatDatabaseHolder.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().getPath();
        assertEquals(ChatDatabaseHolder.dbPath, path);
        assertTrue(path.endsWith("/appdata/chat.db"));
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table; only the five needed tables are required, so extra
        // tables do not fail the test.
        try (Cursor c = ChatDatabaseHolder.INSTANCE.getDatabase().query("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("interlocutors", "messages", "unread", "black_list", "friends")));

        // The country and language catalogues that ContactManager holds must match the server's
        // answers, in the same order.
        List<String> countries = Arrays.stream(new Gson().fromJson(served("UsersByCountry"), Country[].class))
                .map(Country::getCountry).collect(Collectors.toList());
        assertFalse(countries.isEmpty());
        assertEquals(countries, ContactManager.INSTANCE.getCategories().stream().map(Country::getCountry).collect(Collectors.toList()));
        assertEquals(Arrays.stream(new Gson().fromJson(served("UsersByLanguages"), Language[].class)).map(Language::getLanguage)
                .collect(Collectors.toList()), ContactManager.INSTANCE.getSearchOptions().stream().map(Language::getLanguage).collect(Collectors.toList()));
    }

    private static String served(String method) throws Exception {
        // A plain GET of apiUrl plus the method name; string() reads the whole body.
        return new OkHttpClient().newCall(new Request.Builder().url(AppRunner.server().apiUrl() + method).build())
                .execute().body().string();
    }

    @Test
    public void blockAndUnblockFromAUsersRowAndFromTheChatHeader() throws Exception {
        String id = someone("Blocky");
        String name = nameOf(id);
        FragmentActivity users = usersNamed(App.home(), name);

        aSecondLater();
        // The row's options are opened a second after the previous tap, so the row does not drop
        // it.
        row(users).findViewById(R.id.ib_options).performClick();
        pick(UiText.BLOCK_PERSON.getValue());
        App.await(() -> row(users).findViewById(R.id.iv_block).getVisibility() == View.VISIBLE);
        // The blocked user must appear in the black list dialog.
        assertTrue(listed(users, R.id.black_list_button, "black_list").contains(name));

        aSecondLater();
        row(users).findViewById(R.id.ib_options).performClick();
        pick(UiText.UNBLOCK_PERSON.getValue());
        App.await(() -> row(users).findViewById(R.id.iv_block).getVisibility() == View.GONE);
        assertFalse(listed(users, R.id.black_list_button, "black_list").contains(name));

        FragmentActivity chat = chatFromRow(users, name);
        // The badge is fetched once; the header keeps the same view while the block state changes.
        View badge = header(chat).getView().findViewById(R.id.iv_block);
        fromHeader(chat, UiText.BLOCK_PERSON.getValue());
        App.await(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(listed(chat, R.id.black_list_button, "black_list").contains(name));
        fromHeader(chat, UiText.UNBLOCK_PERSON.getValue());
        App.await(() -> badge.getVisibility() == View.GONE);
        assertFalse(listed(chat, R.id.black_list_button, "black_list").contains(name));
    }

    @Test
    public void chattingFromAUsersRowMakesAFriendAndDeleteFromFriendsInTheChatHeaderOrTheRowRemovesIt() throws Exception {
        String id = someone("Pal");
        String name = nameOf(id);
        FragmentActivity users = usersNamed(App.home(), name);
        // The user is not a friend before any chat.
        assertFalse(listed(users, R.id.friends_button, "friends").contains(name));

        FragmentActivity chat = chatFromRow(users, name);
        // Opening a chat from the row makes the user a friend.
        assertTrue(listed(chat, R.id.friends_button, "friends").contains(name));
        fromHeader(chat, UiText.DELETE_FROM_FRIENDS.getValue());
        App.await(() -> !ContactManager.INSTANCE.isFriend(new User(id)));
        assertFalse(listed(chat, R.id.friends_button, "friends").contains(name));

        chat.finish(); // back on the list, the row's own "delete from friends"
        // Reopening the chat makes the user a friend again, so the row's own item has a friend to
        // remove.
        chatFromRow(users, name).finish();
        aSecondLater();
        row(users).findViewById(R.id.ib_options).performClick();
        pick(UiText.DELETE_FROM_FRIENDS.getValue());
        App.await(() -> !ContactManager.INSTANCE.isFriend(new User(id)));
        assertFalse(listed(users, R.id.friends_button, "friends").contains(name));
    }

    @Test
    public void deleteAllMessagesEmptiesTheChatFromItsHeaderAndTheNewMessagesFromTheirDialog() throws Exception {
        String id = someone("Talky");
        String name = nameOf(id);
        FragmentActivity home = (FragmentActivity) App.home();
        App.server().sendMessage(id, me(), "hello from " + name);
        FragmentActivity chat = chatFromRow(usersNamed(home, name), name);
        App.await(() -> App.texts(chat).contains("hello from " + name));
        fromHeader(chat, UiText.DELETE_ALL_MESSAGES.getValue());
        App.await(() -> !App.texts(chat).contains("hello from " + name));
        // Reads the contact's links on the worker thread; none are left once all messages are
        // deleted.
        assertTrue(onWorker(() -> ContactManager.INSTANCE.getLinks(new User(id))).isEmpty());

        String other = someone("Chatty");
        App.server().sendMessage(other, me(), "hi");
        App.server().sendMessage(other, me(), "are you there?");
        // With the first chat emptied, the two messages from the second user are the only ones
        // counted.
        App.await(() -> ContactManager.INSTANCE.getLinkCount() == 2);
        App.tile(home, "newMessages");
        App.idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("new_messages");
        // The dialog shows one row: the sender's name and their count of 2.
        assertEquals(Collections.singletonList(nameOf(other) + " 2"), ListsJobsTest.names(dialog));
        dialog.getView().findViewById(R.id.btn_clear).performClick();
        // The clear button closes the dialog, seen as it being removed or losing its view.
        App.await(() -> dialog.isRemoving() || dialog.getView() == null);
        // Clearing leaves no counted links and no contact summaries.
        assertEquals(0, ContactManager.INSTANCE.getLinkCount());
        assertTrue(ContactManager.INSTANCE.getContactSummaries().isEmpty());
    }
}
