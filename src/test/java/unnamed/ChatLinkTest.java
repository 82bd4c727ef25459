package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLinkTest {

    @Test
    public void anAppLinkInAMessageReopensTheAppThroughItsLauncher() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableString text = new SpannableString("myapp://gl/42");
        text.setSpan(new URLSpan("myapp://gl/42"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView message = new TextView(chat);
        message.setText(text, TextView.BufferType.SPANNABLE);
        message.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        message.layout(0, 0, 1000, message.getMeasuredHeight());

        long now = SystemClock.uptimeMillis();
        ChatLinkMovementMethod.getInstance().onTouchEvent(message, (Spannable) message.getText(),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("myapp://gl/42", started.getDataString());
        assertEquals("lonely.hearts.video.chat.flirt.dating.screens.LauncherActivity", started.getComponent().getClassName());
    }
}
