package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactManagerTest {

    private final ContactManager manager = ContactManager.INSTANCE;
    private final User me = new User("1").withUserName("Me");
    private final User ann = new User("2").withUserName("ann");
    private final User bob = new User("3").withUserName("Bob");
    private final List<User> rows = new ArrayList<>();
    private AppDatabase database;

    /** Opens the file database again and loads the manager from it, as the start-up job does. */
    private void reopen() {
        if (database != null) {
            database.close();
        }
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "chat.db")
                .allowMainThreadQueries().build();
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(database.contactDao());
        manager.setStore(store);
        manager.initialize();
    }

    private static Message message(long id, User conversation, User sender) {
        return new Message(id).withConversation(conversation).withSender(sender)
                .withImTime(id).withImText("text " + id);
    }

    @Before
    public void setUp() {
        Session.INSTANCE.setCurrentUser(me);
        reopen();
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void blackListShowsBlockedUsersInNameOrderAndKeepsThemAcrossReopen() {
        manager.block(bob);
        BlackListLoader loader = new BlackListLoader();
        loader.setSource(new BlockedUserSource());
        loader.setChangeListener(new BlackListChangeListener() {
            public void insertItem(int position, User user) { rows.add(position, user); }
            public void replaceItems(List<User> users) { rows.clear(); rows.addAll(users); }
            public void removeItemAt(int position) { rows.remove(position); }
        });
        loader.refresh();
        manager.block(ann);
        manager.block(ann);
        assertEquals(Arrays.asList(ann, bob), rows);

        reopen();
        assertTrue(manager.isBlocked(ann) && manager.isBlocked(bob));
        manager.unblock(bob);
        manager.unblock(bob);
        assertEquals(Arrays.asList(ann), rows);

        manager.addLink(message(1, ann, ann));
        manager.resetAll();
        reopen();
        assertEquals(Arrays.asList(ann), new ArrayList<>(manager.getBlockedSet()));
        assertEquals("ann", manager.getUserById("2").getUserName());
        loader.destroy();
    }

    @Test
    public void friendsAreAddedOnceRemovedAndClearedAndSurviveReopen() {
        FollowersPresenter presenter = new FollowersPresenter();
        presenter.setDataSource(new RemoteFollowersSource2());
        presenter.setView(new FollowersRowsView() {
            public void insertFollower(int position, User follower) { rows.add(position, follower); }
            public void onRetryStarted() { }
            public void clearRows() { rows.clear(); }
            public void showFollowers(List<User> followers) { rows.clear(); rows.addAll(followers); }
            public void removeFollowerAt(int position) { rows.remove(position); }
        });
        manager.addFriend(bob);
        presenter.refresh();
        manager.addFriend(ann);
        manager.addFriend(ann.withAge(30));
        manager.removeFriend(bob);
        assertEquals(Arrays.asList(ann), rows);

        reopen();
        assertEquals(Arrays.asList(ann), manager.getFriendsList());
        assertEquals(30, manager.getUserByName("2").getAge());
        assertNull(manager.getUserByName("3"));

        presenter.retry();
        assertTrue(rows.isEmpty());
        reopen();
        assertTrue(manager.getFriendSet().isEmpty());
        presenter.destroy();
    }

    @Test
    public void onlyNewIncomingMessagesOfClosedChatsCountAsUnreadUntilTheChatIsRead() {
        final int[] count = {-1};
        CounterPresenter counter = new CounterPresenter();
        counter.setCounterListener(value -> count[0] = value);
        manager.addLink(message(1, bob, bob));
        manager.addLink(message(1, bob, bob));
        manager.addLink(message(2, bob, me));
        manager.markFavorite(ann);
        manager.addLink(message(3, ann, ann));
        manager.unmarkFavorite(ann);
        manager.addLink(message(4, ann, ann));
        assertEquals(2, count[0]);
        assertEquals(Arrays.asList(ann, bob), Arrays.asList(
                manager.getContactSummaries().get(0).getConversation(),
                manager.getContactSummaries().get(1).getConversation()));

        reopen();
        counter.refresh();
        assertEquals(2, count[0]);
        assertEquals(Arrays.asList(message(1, bob, bob), message(2, bob, me)), manager.getLinks(bob));
        assertTrue(manager.getLinksOf(bob).contains(message(1, bob, bob)));

        manager.dropUser(bob);
        assertEquals(1, count[0]);
        reopen();
        assertEquals(1, manager.getLinkCount());
        assertTrue(manager.getLinksOf(bob).isEmpty());
        assertEquals(2, manager.getLinks(bob).size());
        counter.destroy();
    }

    @Test
    public void deletingAConversationOrAllMessagesTellsTheOpenChats() {
        final List<User> removed = new ArrayList<>();
        UserRemovedListener chat = removed::add;
        manager.addRemoveListener(chat);
        manager.addFriend(bob);
        manager.addLink(message(1, bob, bob));
        manager.addLink(message(2, ann, ann));
        manager.removeUser(bob);
        assertFalse(manager.canUnblock(bob));
        assertTrue(manager.canUnblock(ann));
        assertEquals(1, manager.getLinkCount());

        manager.resetAll();
        manager.removeRemoveListener(chat);
        assertEquals(Arrays.asList(bob, null), removed);
        reopen();
        assertEquals(0, manager.getLinkCount());
        assertFalse(manager.canUnblock(ann));
        assertNull(manager.getUserById("2"));
        assertTrue(manager.isFriend(bob));
    }

    @Test
    public void legacyVersion2FileIsRebuiltByTheMigrationAndKeepsItsRows() {
        database.close();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("legacy.db"), null);
        legacy.execSQL("CREATE TABLE interlocutors (interlocutor_id TEXT PRIMARY KEY NOT NULL, name TEXT, gender INTEGER NOT NULL, age INTEGER NOT NULL, language TEXT, lang_code TEXT, country TEXT, country_code TEXT, city TEXT, avatar_link TEXT, a_server INTEGER NOT NULL, level INTEGER NOT NULL, socket_server_uri TEXT)");
        legacy.execSQL("CREATE TABLE messages (message_id INTEGER PRIMARY KEY NOT NULL, conversation TEXT, time INTEGER NOT NULL, text TEXT, interlocutor TEXT)");
        legacy.execSQL("CREATE TABLE black_list (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, interlocutor TEXT)");
        legacy.execSQL("CREATE TABLE friends (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, interlocutor TEXT)");
        legacy.execSQL("CREATE TABLE unread (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message INTEGER NOT NULL)");
        legacy.execSQL("INSERT INTO interlocutors VALUES ('3', 'Bob', 1, 20, null, null, null, null, null, null, 0, 0, null)");
        legacy.execSQL("INSERT INTO messages VALUES (7, '3', 7, 'hi', '3')");
        legacy.execSQL("INSERT INTO friends (interlocutor) VALUES ('3')");
        legacy.execSQL("INSERT INTO unread (message) VALUES (7)");
        legacy.setVersion(2);
        legacy.close();

        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "legacy.db")
                .addMigrations(new ChatMigration2To3(3)).allowMainThreadQueries().build();
        ContactStoreImpl store = new ContactStoreImpl();
        store.setDao(database.contactDao());
        manager.setStore(store);
        manager.initialize();
        assertTrue(manager.isFriend(bob));
        assertEquals(1, manager.getLinkCount());
        assertEquals("hi", manager.getLinks(bob).get(0).getImText());
    }
}
