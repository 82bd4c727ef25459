package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.AppRunner;

@RunWith(AppRunner.class)
public class StartTest {
    @Test
    public void startsToTheHomeMenu() {
        Activity screen = App.launch();
        System.out.println("ENDED ON " + screen + App.texts(screen)); for (Object j : Session.INSTANCE.getListeners()) System.out.println("PENDING " + j.getClass().getName()); System.out.println("FINISHED " + FinishedState.INSTANCE.isFinished());
        assertTrue(screen instanceof MenuActivity);
    }
}
