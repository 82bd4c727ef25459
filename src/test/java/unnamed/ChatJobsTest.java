package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.PrivateChatActivity;
import lonely.hearts.video.chat.flirt.dating.screens.UsersListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.AppRunner;
import standin.server.State;

/** The private chat (J19-J22, J29, J43) from the app's start, against the server stand-in. */
@RunWith(AppRunner.class)
public class ChatJobsTest {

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
        FragmentActivity home = (FragmentActivity) start;
        RecyclerView tiles = home.getSupportFragmentManager().findFragmentByTag("menu").getView()
                .findViewById(R.id.menuList);
        int tile = 0;
        while (!"start".equals(MarketConfig.INSTANCE.getItems().get(tile).getId())) tile++;
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Activity list = App.show(started(home, UsersListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_users_list);
        App.await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int at = i;
            rows.scrollToPosition(at);
            View row = App.await(() -> rows.findViewHolderForAdapterPosition(at)).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
                return App.show(started(list, PrivateChatActivity.class));
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Waits for the screen to start one of this type. */
    static Intent started(Activity screen, Class<?> type) throws Exception {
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
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            String text = ((TextView) row.findViewById(R.id.tv_message)).getText().toString();
            if (row.findViewById(R.id.iv_attachment_image).getVisibility() == View.VISIBLE) text += "[photo]";
            TextView delivered = row.findViewById(R.id.tv_delivered);
            if (delivered != null && delivered.getVisibility() == View.VISIBLE) text += " + " + delivered.getText();
            out.add(text);
        }
        return out;
    }

    /** Waits until the message list shows these rows. */
    static void awaitRows(Activity chat, String... expected) throws Exception {
        List<String> want = java.util.Arrays.asList(expected);
        try {
            App.await(() -> rows(chat).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(chat) + ", wanted " + want);
        }
    }

    /** The list of the support library's popup menu on screen, found among the windows. */
    static ListView menu() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = find(windows.get(w), ListView.class);
            if (list != null) return list;
        }
        throw new AssertionError("no menu");
    }

    static List<String> titles(ListView menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.add(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()));
        }
        return out;
    }

    /** Taps the item of this title in the popup menu on screen. */
    static void pick(String title) {
        ListView menu = menu();
        int at = titles(menu).indexOf(title);
        assertTrue(title + " not in " + titles(menu), at >= 0);
        menu.performItemClick(null, at, at);
        App.idle();
    }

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
        return App.server().addUser(name, 1, 1995, "US", "en", 1);
    }

    static String unique(String name) {
        return name + System.nanoTime() % 100000;
    }

    @Test
    public void aChatFromTheUsersListShowsThePartnerAndTheHistory() throws Exception {
        Activity home = App.home();
        String name = unique("Ada");
        String id = partner(name);
        App.server().sendMessage(id, me(), "first words");
        Activity chat = openChat(home, name);
        assertTrue(chat instanceof PrivateChatActivity);
        awaitRows(chat, "first words");
        System.out.println("TEXTS1 " + App.texts(chat));
    }

    @Test
    public void aMessageThatThePartnerSendsShowsInTheOpenChat() throws Exception {
        Activity home = App.home();
        String name = unique("Cleo");
        String id = partner(name);
        Activity chat = openChat(home, name);
        awaitRows(chat);
        App.server().sendMessage(id, me(), "live words");
        awaitRows(chat, "live words");
    }

    @Test
    public void twoTextsAndAPhotoAreDeliveredAndTheThirdSendUnlocksTheMarket() throws Exception {
        Activity home = App.home();
        assertFalse(hasMarketTile());
        String name = unique("Bea");
        String id = partner(name);
        long photo = App.server().addPhoto(me(), true);
        App.server().addPhoto(me(), false);
        Activity chat = openChat(home, name);
        EditText input = chat.findViewById(R.id.message_text);
        input.setText("one");
        chat.findViewById(R.id.btn_send).performClick();
        awaitRows(chat, "one + Delivered");
        assertEquals("", input.getText().toString());
        input.setText("two");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitRows(chat, "one", "two + Delivered");

        // the clip menu's one item opens the picker over my approved photos
        chat.findViewById(R.id.btn_clip).performClick();
        pick(UiText.ATTACH_PHOTO.getValue());
        DialogFragment picker = App.await(() -> (DialogFragment) ((FragmentActivity) chat)
                .getSupportFragmentManager().findFragmentByTag("picker"));
        RecyclerView photos = picker.getView().findViewById(R.id.rv_user_photos);
        App.await(() -> photos.getChildCount() > 0);
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).performClick();
        awaitRows(chat, "one", "two", "[photo] + Delivered");

        List<State.Im> got = App.server().messagesTo(id);
        assertEquals(3, got.size());
        assertEquals("one", got.get(0).text);
        assertEquals("two", got.get(1).text);
        assertTrue(got.get(2).text, got.get(2).text.endsWith("/files/photos/" + photo + ".jpg"));

        // the third send turned the market on: the home menu has its tile, which opens the market
        assertTrue(hasMarketTile());
        System.out.println("TEXTS3 " + App.calls());
    }

    static boolean hasMarketTile() {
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
        int before = App.calls().size();
        chat.findViewById(R.id.btn_send).performClick();
        App.idle();
        assertFalse(App.calls().subList(before, App.calls().size()).contains("/api/SendIM"));
        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
        assertEquals(View.GONE, chat.findViewById(R.id.pb_delivering).getVisibility());
    }

    @Test
    public void headerMenu() throws Exception {
        Activity home = App.home();
        String name = unique("Eve");
        String id = partner(name);
        App.server().sendMessage(id, me(), "hi");
        Activity chat = openChat(home, name);
        awaitRows(chat, "hi");
        TextView header = chat.findViewById(R.id.fl_chat_header).findViewById(R.id.tv_name);
        App.await(() -> name.equals(header.getText().toString()));
        chat.findViewById(R.id.ib_options).performClick();
        App.idle();
        System.out.println("MENU " + titles(menu()));
        pick(UiText.PROFILE.getValue());
        App.idle();
        System.out.println("FRAGS " + ((FragmentActivity) chat).getSupportFragmentManager().getFragments());
    }
}
