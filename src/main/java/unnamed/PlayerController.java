/*
 * Abstracts video playback: play binds a surface to data sources, start begins playback, and the
 * listener hears about preparation and completion.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface PlayerController extends BidirectionalCallbacks {

    void play(@NonNull Object view, @NonNull String... dataSources);

    void setListener(PlayerListener listener);

    void start();

    interface PlayerListener {
        void onPrepared();

        void onCompletion();
    }

}
