/*
 * Drives one SIP video call through the shared engine and reports its state to one Callback2
 * listener, which must be set before startSession. A session fetches SIP settings by id, registers
 * the account and then places the call; the call's callbacks set connected, start a 2500 ms
 * keep-alive that asks for key frames, and clear the state on disconnect. Methods returning
 * Integer give null on success and a code otherwise, such as 2 when there is no call. The
 * keep-alive and pause timeout run on the shared worker thread.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SipControllerImpl implements SipController {

    private SipCall connection;
    private CameraDevice currentChannel;
    private boolean connected;
    private Call<SipConfig> configCall;

    private Callback2<Integer, Integer> listener;

    /**
     * Re-posts itself every 2500 ms only while a call exists and is connected, so the chain ends
     * by itself at the first run after disconnect or destroy.
     */
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            if (connection != null && connected) {
                connection.requestKeyFrame();
                WorkerThreadHelper.INSTANCE.postToWorkerDelayed(this, 2500);
            }
        }
    };

    /**
     * Posted by pause with pauseTimeout as delay; it calls resume, which hangs up the call, unless
     * setPreviewSurface removes it first.
     */
    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            resume();
        }
    };

    private long pauseTimeout;

    private PjsuaEngine client;

    private SipSettingsApi configApi;

    public SipControllerImpl() {
        pauseTimeout = TimeoutConfig.INSTANCE.getChannelPauseTimeout();
        client = EngineHolder.INSTANCE.getEngine();
        client.setVideoResolution(320, 240);
        configApi = ServiceHolder.INSTANCE.getApi();
    }

    private void connect(@NonNull String username) {
        // Builds the call URI from the config stored in SipSettings, so user 7, host h and port
        // 5060 give 7@h:5060; a config must already be stored there, and only a successful
        // registration stores a new one.
        String sipUri = String.format(Locale.US, "%s@%s:%s",
                username, SipSettings.INSTANCE.getConfig().getHost(),
                SipSettings.INSTANCE.getConfig().getPort());

        // username - id абонента в пределах домена
        // ConnectivityListener получаю колбэки, связанные со звонком
        connection = client.makeCall(sipUri, -1, new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean active) {
                if (active) {
                    connected = true;
                    if (listener != null) {
                        listener.onFirst(1);
                    }
                    scheduleKeepAlive();
                } else {
                    pause();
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
                connection = null;
                connected = false;
                currentChannel = null;
                if (listener != null) {
                    listener.onFirst(3);
                }
            }
        });
        // makeCall gave no call object; the failure is reported as code 3 through onSecond.
        if (connection == null && listener != null) {
            listener.onSecond(3);
        }
    }

    private void scheduleKeepAlive() {
        WorkerThreadHelper.INSTANCE.postToWorkerDelayed(keepAliveTask, 2500);
    }

    // username-id абонента
    @Override
    public void startSession(@NonNull final String username, int configId) {
        // An existing call is reported as code 1 through onSecond instead of starting another.
        if (listener == null) {
            throw new IllegalArgumentException("Где колбэк? Забыл добавить?");
        }
        if (connection != null) {
            listener.onSecond(1);
        } else {
            configCall = configApi.getSipSettings(configId);
            configCall.enqueue(new Callback<SipConfig>() {
                @Override
                public void onResponse(Call<SipConfig> call, Response<SipConfig> response) {
                    // configCall is cleared on every answer so destroy only cancels a request
                    // still in flight; a cancelled call skips all further work, and a response
                    // without a body ends here without placing a call.
                    configCall = null;
                    if (!call.isCanceled()) {
                        final SipConfig config = response.body();
                        if (config != null) {
                            try {
                                // The account name is the username prefixed with u; permanent
                                // failure, temporary failure and success all go on to connect, but
                                // only success stores the fetched config, and the client check
                                // skips connect after destroy.
                                client.register(
                                        "u" + username,
                                        config.getPassword(),
                                        config.getHost(),
                                        config.getPort(),
                                        config.getTransport(),
                                        new SipAccount.RegistrationListener() {
                                            @Override
                                            public void onPermanentFailure(String reason) {
                                                if (client != null) {
                                                    connect(username);
                                                }
                                            }

                                            @Override
                                            public void onTemporaryFailure(String reason) {
                                                if (client != null) {
                                                    connect(username);
                                                }
                                            }

                                            @Override
                                            public void onSuccess() {
                                                if (client != null) {
                                                    SipSettings.INSTANCE.setConfig(config);
                                                    connect(username);
                                                }
                                            }
                                        }
                                );
                            } catch (IllegalArgumentException e) {
                                // If register rejects the arguments, the call is still placed with
                                // whatever config SipSettings already holds, as is a failed fetch
                                // below.
                                e.printStackTrace();
                                connect(username);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SipConfig> call, Throwable t) {
                    configCall = null;
                    if (!call.isCanceled()) {
                        connect(username);
                    }
                }
            });
        }
    }

    @Override
    public Integer selectChannel(CameraDevice channel) {
        // Checks run in order: no call gives 2, a call not yet connected gives 1, a refused camera
        // switch gives 8; only a successful switch updates currentChannel.
        if (connection == null) {
            return 2;
        }
        if (!connected) {
            return 1;
        }
        if (!connection.switchCamera2(channel.getId())) {
            return 8;
        }
        currentChannel = channel;
        return null;
    }

    public void destroy() {
        // The listener is dropped first so no callback reaches it during teardown; the keep-alive
        // stops at its next run because connection becomes null, and nulling client makes pending
        // registration callbacks skip connect.
        listener = null;
        if (configCall != null) {
            configCall.cancel();
            configCall = null;
        }
        if (connection != null) {
            connection.clearPreviewTexture();
            connection.hangUpCall();
            connection = null;
        }
        client = null;
    }

    @Override
    public Integer setPreviewSurface(@NonNull Object surface) {
        if (connection == null) {
            return 2;
        }
        // A new surface cancels a pending pause timeout and restarts the keep-alive from a fresh
        // 2500 ms delay; a refused surface gives 4.
        WorkerThreadHelper.INSTANCE.removeFromWorker(keepAliveTask);
        WorkerThreadHelper.INSTANCE.removeFromWorker(resumeTask);
        scheduleKeepAlive();
        return connection.setSurfaceTexture2(surface) ? null : Integer.valueOf(4);
    }

    @Override
    public void refreshDevices() {
        client.refreshDevices();
    }

    @Override
    public List<CameraDevice> getChannels() {
        return client.listCameras(currentChannel);
    }

    /**
     * If no surface arrives through setPreviewSurface within pauseTimeout, resumeTask runs resume.
     */
    @Override
    public Integer pause() {
        if (connection == null) {
            return 2;
        }
        if (!connection.clearPreviewTexture()) {
            return 6;
        }
        WorkerThreadHelper.INSTANCE.postToWorkerDelayed(resumeTask, pauseTimeout);
        return null;
    }

    @Override
    public Integer resume() {
        if (connection == null) {
            return 2;
        }
        // A failed hang-up gives 7 only when a listener is set, otherwise null; on success both
        // pending tasks are removed, and resume itself does not clear connection.
        if (!connection.hangUpCall()) {
            return listener != null ? Integer.valueOf(7) : null;
        }
        WorkerThreadHelper.INSTANCE.removeFromWorker(keepAliveTask);
        WorkerThreadHelper.INSTANCE.removeFromWorker(resumeTask);
        return null;
    }

    @Override
    public VideoSpec getVideoSpec() {
        // Returns null unless a call is connected. Orientation is 0 with no selected camera;
        // mirrored is true for facing 1; flipped is true for facing 1 with video enabled or facing
        // 2 with audio enabled in SipSettings, and false with no camera.
        return connection != null && connected ? new VideoSpec(
                connection.getUri(),
                4f / 3f,
                currentChannel == null ? 0 : currentChannel.getOrientation(),
                currentChannel != null && currentChannel.getFacing() == 1,
                currentChannel != null
                        && ((currentChannel.getFacing() == 1
                        ? SipSettings.INSTANCE.isVideoEnabled() :
                        currentChannel.getFacing() == 2
                                && SipSettings.INSTANCE.isAudioEnabled()))) :
                null;
    }

    @Override
    public void setListener(@NonNull Callback2<Integer, Integer> listener) {
        this.listener = listener;
    }

}
