package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lonely.hearts.video.chat.flirt.dating.screens.AboutActivityWithButton;
import lonely.hearts.video.chat.flirt.dating.screens.LauncherActivity;
import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;
import lonely.hearts.video.chat.flirt.dating.screens.SplashScreenActivity;

import org.apache.android.ConnectionResolutionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.AppRunner;
import standin.server.AppServer;
import standin.server.State;

/**
 * Drives the app as a person on a phone would, from its launcher activity: follows each screen
 * that a screen starts, waits for the app's threads and the server stand-in, and, with
 * -Dapp.trace=true, prints what each screen shows.
 */
public final class App {

    private App() {
    }

    public static State server() {
        return AppRunner.server().state();
    }

    /** The paths that the server stand-in has been asked for so far. */
    public static List<String> calls() {
        return AppRunner.server().calls();
    }

    /** Starts the app and, if it ends on the new user's profile editor, opens the home menu. */
    public static Activity home() {
        Activity screen = launch();
        return screen instanceof MenuActivity ? screen
                : follow(show(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)));
    }

    /** Grants what the app asks for and mounts the storage, as a person who says yes would. */
    public static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the app from its launcher and follows it until a screen settles; returns that screen. */
    public static Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static Activity launch(Intent intent) {
        allow();
        intent.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        return follow(show(intent));
    }

    /**
     * Follows the screens that this one starts, back to the one below when one closes, until one
     * stays (the splash stays once it shows any text: an error, or the update offer). The error dialog that Google Play services' absence brings up is cancelled, as a
     * person would do.
     */
    public static Activity follow(Activity screen) {
        return follow(screen, null);
    }

    /** Follows the screens as above, but stops on the first screen of the given kind. */
    public static Activity follow(Activity screen, Class<? extends Activity> until) {
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(screen);
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            idle();
            Activity top = screens.peek();
            if (until != null && until.isInstance(top)) {
                return top;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                screens.push(show(next));
            } else if (top.isFinishing()) {
                screens.pop();
            } else if (top instanceof ConnectionResolutionActivity && ShadowDialog.getLatestDialog() != null) {
                trace("cancels the dialog on", top);
                ShadowDialog.getLatestDialog().cancel();
            } else if (!(top instanceof SplashScreenActivity) || !texts(top).isEmpty()) {
                return top;
            } else {
                pause();
            }
        }
        if (!screens.isEmpty()) {
            trace("stopped on", screens.peek());
            return screens.peek();
        }
        return screen;
    }

    public static AppServer host() {
        return AppRunner.server();
    }

    /** Opens the screen that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            trace("screen", screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the home menu's tile of this id, a second after any tap before. */
    public static void tile(Activity home, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView tiles = home.findViewById(R.id.menuList);
        int i = 0;
        while (!id.equals(MarketConfig.INSTANCE.items.get(i).getId())) {
            i++;
        }
        tiles.scrollToPosition(i);
        idle();
        tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /**
     * The screen that a tap on this one started, once its interstitial is over; an advert screen
     * that the interstitial opens is closed at once, as a person would.
     */
    public static FragmentActivity opened(Activity from) throws Exception {
        FragmentActivity screen = (FragmentActivity) show(await(() -> shadowOf(from).getNextStartedActivity()));
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("interstitial") == null);
        Intent advert = shadowOf(screen).peekNextStartedActivity();
        if (advert != null && advert.getComponent().getClassName().equals(AboutActivityWithButton.class.getName())) {
            shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    /** Waits up to 20 s for a non-null (and not false) answer, running the main thread meanwhile. */
    public static <T> T await(Callable<T> answer) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            T value = answer.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 20 s in vain");
            }
            pause();
        }
    }

    /** Waits (up to the seconds given) until the app's worker thread has run what was queued on it before. */
    public static void drainWorker(int seconds) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WorkerThreadHelper.INSTANCE.postToWorker(done::countDown);
        if (!done.await(seconds, TimeUnit.SECONDS)) {
            throw new AssertionError("the worker thread did not answer in " + seconds + " s");
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 20 ms pass, on the clock of the app's threads too. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** All the texts a screen shows, in layout order. */
    public static String texts(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void trace(String what, Activity screen) {
        if (Boolean.getBoolean("app.trace")) {
            System.out.println("[app] " + what + " " + screen.getClass().getSimpleName() + texts(screen));
        }
    }
}
