/*
 * Cycles through URL images with Picasso. showNext loads the current URL into target; each loaded
 * bitmap is drawn on the surface and reported, and then showNext is posted again with a delay for
 * the next index. pause breaks the cycle by removing that post, cancelling the load and dropping
 * the surface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * MediaRenderer that shows the partner's photos on the surface in turn, each for a few seconds,
 * and reports each photo's aspect ratio. Called on the main thread.
 */
public class PhotoSlideshow implements MediaRenderer {
    private static final long PHOTO_TIME = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback2<Float, Integer> callback;
    private Surface surface;
    private String[] urls;
    private int index;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            Picasso.with(context).load(urls[index]).into(target);
        }
    };

    // Picasso holds a target weakly, so this one is kept in a field.
    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // A load can finish after pause has dropped the surface, or after the surface has
            // become invalid; the bitmap is then thrown away and the cycle ends.
            if (surface == null || !surface.isValid()) {
                return;
            }
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            surface.unlockCanvasAndPost(canvas);
            // Width over height: a 1200x800 photo gives 1.5.
            callback.onFirst(1f * bitmap.getWidth() / bitmap.getHeight());
            // Wraps around: with three URLs the order is 0, 1, 2, 0 and so on.
            index = (index + 1) % urls.length;
            handler.postDelayed(showNext, PHOTO_TIME);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failure schedules no next photo, so the slideshow stops there. After pause, the
            // failure is not reported.
            if (surface != null) {
                callback.onSecond(1);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public PhotoSlideshow(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(Callback2<Float, Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void start(Object surface, String... uris) {
        // Stops any earlier cycle first. At least one URI is needed, because urls[0] is loaded at
        // once and the index wraps modulo urls.length.
        pause();
        this.surface = (Surface) surface;
        urls = uris;
        index = 0;
        showNext.run();
    }

    @Override
    public void stop() {
        pause();
        // A null ratio tells the callback that nothing is shown any more.
        callback.onFirst(null);
    }

    @Override
    public void pause() {
        handler.removeCallbacks(showNext);
        Picasso.with(context).cancelRequest(target);
        surface = null;
    }

    @Override
    public String[] getUrls() {
        return urls;
    }
}
