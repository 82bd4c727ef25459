package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteDialogTest {

    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** Lets the worker finish what the dialog posted, then delivers its answers on the main thread. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        WorkerThreadHelper.INSTANCE.postToWorker(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownFromTheSetRunOnYesOpensTheStoreAndNeverAfterAVote() throws Exception {
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        ProfileConfigurator.create().withMarginTop(3);
        ProfileTexts.YES.setValue("Yes");
        ProfileTexts.NO.setValue("No");
        ProfileTexts.LATER.setValue("Later");
        Session.INSTANCE.setCurrentUser(new User().withUserLevel(0));
        Device device = new Device();
        device.setAppDownloadLink("https://store.example/app");
        Session.INSTANCE.setDeviceInfo(device);

        List<Boolean> shown = new ArrayList<>();
        for (int run = 1; run <= 4; run++) {
            ActivityController<Host> app = Robolectric.buildActivity(Host.class).setup();
            VoteDialog dialog = new VoteDialog().setUuid("vote");
            dialog.show(app.get().getSupportFragmentManager(), "vote");
            settle();
            shown.add(dialog.getDialog() != null && dialog.getDialog().isShowing());
            if (run == 3) {
                ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                Intent chooser = shadowOf(app.get()).getNextStartedActivity();
                Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("https://store.example/app", view.getDataString());
                assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
            }
            app.pause().stop().destroy();
            settle();
        }

        assertEquals("[false, false, true, false]", shown.toString());
    }
}
