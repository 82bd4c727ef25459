/*
 * Animates a 0–100 percent counter on a Handler, raising it by one per tick and reporting each
 * value. setTargetProgress retunes the tick delay from how far the real progress is. The counter
 * stalls at 99 until a target of 100 is set; it then steps to 100 and reports completion once.
 * stop cancels every pending tick.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

public class ProgressAnimator implements ProgressController {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. That
     * thread must have one, and every tick runs there.
     */
    private Handler handler = new Handler();
    private int step;
    private int progress;
    private int delay;
    private ProgressCallback callback;
    private boolean stopped;

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                // step is 0 or 1. With 0 the counter halts at 99 and keeps polling; with 1 it can
                // reach 100, which fires onComplete and ends the loop.
                if (progress >= (100 - 1) + step) {
                    if (progress == 100) {
                        callback.onComplete();
                    } else {
                        handler.postDelayed(this, delay);
                    }
                } else {
                    progress++;
                    callback.onProgress(progress);
                    handler.postDelayed(this, delay);
                }
            }
        }
    };

    @Override
    public void start(@NonNull ProgressCallback callback) {

        this.callback = callback;
        stopped = false;
        handler.postDelayed(ticker, delay);
        progress = 0;
        delay = 100;
    }

    @Override
    public void setTargetProgress(@IntRange(from = 0, to = 100) int value) {

        int step = 100 - value;
        int increment = 100 - progress;
        // Example: target 50 with the counter at 20 gives round(50*100/80) = 63 ms per tick. A
        // nearer target makes the ticks faster, and a target of 100 gives 0, which is raised to
        // the 5 ms floor.
        delay = Math.round((float) step * 100 / (float) increment);
        if (delay < 5) {
            delay = 5;
        }
        // Integer division: only a target of 100 gives 1 and lets the counter finish.
        this.step = value / 100;
    }

    @Override
    public void stop() {

        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }
}
