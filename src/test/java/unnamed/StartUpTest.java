package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.AppRunner;

/** The app's start (J1-J5), from its launcher, against the server stand-in. */
@RunWith(AppRunner.class)
public class StartUpTest {

    @Test
    public void firstStartRegistersTheDeviceAndTheNextLogsIn() {
        Activity first = App.launch();
        assertTrue(first instanceof ProfileActivity);
        String id = Session.INSTANCE.getCurrentUser().getUserId();
        assertTrue(App.calls().contains("/api/RegisterUser"));

        // a new process: its memory is gone, what it stored stays
        Session.INSTANCE.setDeviceInfo(null);
        FinishedState.INSTANCE.setFinished(false);
        int before = App.calls().size();
        App.launch();
        List<String> calls = App.calls().subList(before, App.calls().size());
        assertTrue(calls.contains("/api/LoginUser"));
        assertFalse(calls.contains("/api/RegisterUser"));
        assertEquals(id, Session.INSTANCE.getDeviceInfo().getUserId());
    }

    @Test
    public void startEndsOnTheHomeMenu() {
        assertTrue(App.home() instanceof MenuActivity);
    }
}
