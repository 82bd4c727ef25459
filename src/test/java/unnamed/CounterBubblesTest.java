package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The top bar's counter bubbles: the number they show follows its source, and a tap opens their list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CounterBubblesTest {
    private AppDatabase database;

    @Before
    public void setUp() {
        database = ListsHost.start();
        Session.INSTANCE.setCurrentUser(new User("1"));
    }

    @After
    public void tearDown() throws Exception {
        ListsHost.close();
        database.close();
    }

    private static String counter(Fragment bubble) {
        TextView counter = bubble.getView().findViewById(R.id.tv_counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "hidden";
    }

    @Test
    public void newMessagesBubbleCountsUnreadMessagesAndOpensTheList() throws Exception {
        User anna = ListsHost.user("101", "Anna");
        ListsHost host = ListsHost.add(new BottomBubbleFragment().setConfigUuid("new_messages_button"));
        Fragment bubble = host.getSupportFragmentManager().findFragmentByTag("bubble");
        assertEquals("hidden", counter(bubble));

        ContactManager.INSTANCE.addLink(new Message(1).withConversation(anna).withSender(anna).withImText("hi"));
        ContactManager.INSTANCE.addLink(new Message(2).withConversation(anna).withSender(anna).withImText("hello"));
        ListsHost.await(() -> counter(bubble).equals("2") ? true : null);
        ContactManager.INSTANCE.dropUser(anna);
        ListsHost.await(() -> counter(bubble).equals("hidden") ? true : null);

        bubble.getView().performClick();
        assertEquals("[new messages]", host.routes.toString());
    }
}
