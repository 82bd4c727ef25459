/*
 * Plays one media stream as a call through the shared engine and reports its state to one
 * Callback2 listener, which must be set before startStream. Connectivity callbacks report codes 0,
 * 1 and 3 through onFirst, and loss of the link hangs up through resume. pause clears the video
 * window and posts resumeTask after the stream pause timeout; setVideoWindow cancels it, so a
 * window that arrives within the timeout keeps the stream. Integer results are null on success and
 * a code otherwise.
 */
package unnamed;

import android.support.annotation.NonNull;

public class StreamControllerImpl implements StreamController {

    private SipCall connection;
    private Callback2<Integer, Void> listener;

    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            resume();
        }
    };

    private long pauseTimeout;
    private PjsuaEngine client;

    public StreamControllerImpl() {
        this.pauseTimeout = TimeoutConfig.INSTANCE.getStreamPauseTimeout();
        this.client = EngineHolder.INSTANCE.getEngine();
    }

    @Override
    public Integer startStream(@NonNull String streamUrl) {
        if (listener == null) {
            throw new IllegalArgumentException("Где колбэк? Забыл добавить?");
        }
        // A stream already in progress gives 1; a null result from makeCall gives 3.
        if (connection != null) {
            return 1;
        }
        connection = client.makeCall(streamUrl, 1, new ConnectivityListener() {

            @Override
            public void onConnectivityChanged(boolean active) {
                if (active) {
                    if (listener != null) {
                        listener.onFirst(1);
                    }
                } else {
                    resume();
                }
            }

            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onFirst(0);
                }
            }

            @Override
            public void onDisconnected() {
                // Clearing connection lets startStream place a new call and makes the other
                // methods return 2.
                connection = null;
                if (listener != null) {
                    listener.onFirst(3);
                }
            }

        });
        return connection == null ? Integer.valueOf(3) : null;
    }

    public void destroy() {
        // The listener is dropped first so teardown reports nothing, and a resumeTask still posted
        // then returns 2 because connection is null.
        listener = null;
        if (connection != null) {
            connection.clearVideoWindow();
            connection.hangUpCall();
            connection = null;
        }
        client = null;
    }

    @Override
    public void refreshDevices() {
        client.refreshDevices();
    }

    @Override
    public Integer setVideoWindow(@NonNull Object surface) {
        if (connection == null) {
            return 2;
        }
        WorkerThreadHelper.INSTANCE.removeFromWorker(resumeTask);
        return connection.setVideoWindow(surface) ? null : Integer.valueOf(4);
    }

    @Override
    public Integer resume() {
        if (connection == null) {
            return 2;
        }
        // A failed hang-up gives 7 only when a listener is set; on success the pending resumeTask
        // is removed.
        if (!connection.hangUpCall()) {
            return listener != null ? Integer.valueOf(7) : null;
        }
        WorkerThreadHelper.INSTANCE.removeFromWorker(resumeTask);
        return null;
    }

    @Override
    public Integer pause() {
        if (connection == null) {
            return 2;
        }
        if (!connection.clearVideoWindow()) {
            return 6;
        }
        // resume hangs up after pauseTimeout unless setVideoWindow arrives first.
        WorkerThreadHelper.INSTANCE.postToWorkerDelayed(resumeTask, pauseTimeout);
        return null;
    }

    @Override
    public void setListener(@NonNull Callback2<Integer, Void> listener) {
        this.listener = listener;
    }

}
