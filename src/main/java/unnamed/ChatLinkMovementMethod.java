/*
 * Turns touches on link spans in a chat TextView into selecting and opening links. A press on a
 * link highlights the whole link, and a release on it opens it. A URL with the "myapp" scheme
 * becomes a VIEW intent aimed at this app's launcher activity, and any other link runs its span's
 * onClick. A touch that misses every link clears the selection and, like every other action, goes
 * on to LinkMovementMethod.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ChatLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and then shared by every TextView it is set on.
     */
    private static ChatLinkMovementMethod instance;

    public static ChatLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP, so moves and cancels go straight to
        // the superclass.
        if (action == 1 || action == 0) {
            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll. For example, a touch at x 50 with 10 px left padding and no scroll lands at
            // layout x 40.
            int x = ((int) event.getX()) - widget.getTotalPaddingLeft();
            int y = ((int) event.getY()) - widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Finds the line under y, then the character offset nearest x on that line. The spans
            // that cover that offset are the candidates.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                if (action == 1) {
                    Uri uri = Uri.parse(link[0].getURL());
                    // Links with the app's own scheme are opened in the app's launcher activity
                    if (uri.getScheme().equals("myapp")) {
                        Context context = widget.getContext();
                        Intent startIntent = new Intent("android.intent.action.VIEW", uri);
                        startIntent.putExtra("com.android.browser.application_id", context.getPackageName());
                        startIntent.setComponent(new ComponentName(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName()));
                        context.startActivity(startIntent);
                    } else {
                        link[0].onClick(widget);
                    }
                } else if (action == 0) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            }
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
