/*
 * Plays one video with a single MediaPlayer that play creates lazily and that is released on
 * completion or destroy. The first play sets the first data source, registers this object as the
 * buffering, completion, prepared and size listener, and prepares asynchronously. Later calls to
 * play while a player exists only move the output to the new surface and ignore the data sources.
 * Preparation and completion are passed to the PlayerListener, and the progress listener receives
 * 0 on prepare or on a surface change, and the width-to-height ratio once the video size is known.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Surface;

import java.io.IOException;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, PlayerController {

    private Handler handler = new Handler();
    private MediaPlayer mediaPlayer;

    private PlayerListener listener;
    /**
     * Callback2 resolves through BidirectionalCallbacks, which PlayerController extends.
     */
    private Callback2<Float, Integer> progressListener;

    @Override
    public void play(@NonNull Object surface, @NonNull String... dataSources) {
        handler.removeCallbacksAndMessages(null);
        boolean created = false;
        try {
            if (mediaPlayer != null) {
                this.mediaPlayer.setSurface((Surface) surface);
                if (progressListener != null) {
                    progressListener.onFirst(0f);
                }
            } else {
                this.mediaPlayer = new MediaPlayer();
                created = true;
                // Only the first data source is used.
                mediaPlayer.setDataSource(dataSources[0]);

                this.mediaPlayer.setSurface((Surface) surface);
                this.mediaPlayer.setOnBufferingUpdateListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnVideoSizeChangedListener(this);
                this.mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // Only a player created in this call is released on failure; one that already existed
            // is kept for reuse.
            if (created && mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(Callback2<Float, Integer> progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Releases the player and drops the progress listener; the PlayerListener is kept.
     */
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        progressListener = null;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished player is released at once, so the next play builds a new one; the field is
        // cleared only if it still points at this player.
        mp.stop();
        mp.release();

        if (listener != null) {
            listener.onCompletion();
        }

        if (progressListener != null && mediaPlayer != null) {

        }
        if (mediaPlayer == mp) {
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progressListener != null) {
            progressListener.onFirst(0f);
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void start() {
        // Without a player, for example after completion or destroy, start does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width > 0 && height > 0) {
            if (progressListener != null) {
                // Ratio of width to height in float arithmetic: 1920 by 1080 gives about 1.78;
                // zero sizes are skipped, which avoids dividing by zero.
                progressListener.onFirst(1f * width / height);
            }
        }
    }
}
