/*
 * Contract for a percent progress animation: it is started with a callback, steered by a target
 * from 0 to 100, and can be stopped.
 */
package unnamed;

import android.support.annotation.IntRange;

public interface ProgressController {

    void start(ProgressCallback callback);

    void setTargetProgress(@IntRange(from = 0, to = 100) int value);

    void stop();

    interface ProgressCallback {

        void onProgress(int progress);

        void onComplete();

    }
}
