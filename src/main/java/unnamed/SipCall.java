package unnamed;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;

import org.pjsip.CameraThread;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoPreview;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;
import org.pjsip.pjsua2.pjsua_call_vid_strm_op;

/**
 * Call that routes audio to the sound devices and sets up video once media becomes active; every
 * listener callback is posted to the worker thread.
 */
public class SipCall extends Call {

    private ConnectivityListener callListener = null;

    private VideoWindow videoWindow;
    private VideoPreview preview;

    private Endpoint endpoint;
    private boolean captureEnabled;
    private boolean playbackEnabled;
    private String uri;

    /**
     * The capture and playback flags come from the caller's mode. The video window and preview
     * stay null until onCallMediaState sees active video.
     */
    SipCall(Endpoint endpoint, SipAccount account, int callId, boolean captureEnabled, boolean playbackEnabled) {
        super(account, callId);
        this.endpoint = endpoint;
        this.videoWindow = null;
        this.playbackEnabled = playbackEnabled;
        this.captureEnabled = captureEnabled;
    }

    void setCallListener(ConnectivityListener listener) {
        callListener = listener;
    }


    /**
     * Returns true only when the request reached the camera thread; the result arrives later. A
     * negative status clears the preview and hangs up the call.
     */
    public boolean switchCamera2(final int newId) {
        if (EngineHolder.INSTANCE.getEngine().getCameraThread() != null) {
            EngineHolder.INSTANCE.getEngine().getCameraThread().switchCamera(newId, null, new CameraThread.OperationResultListener() {
                @Override
                public void onResult(int stat) {
                    if (stat < 0) {
                        clearPreviewTexture();
                        hangUpCall();
                    }
                }
            });
            return true;
        }
        return false;
    }


    public String getUri() {
        return uri;
    }

    /**
     * Returns false when no incoming video window exists yet, i.e. before video became active or
     * when playback is disabled.
     */
    public boolean setVideoWindow(@NonNull Object surface) {
        if (videoWindow != null) {
            VideoWindowHandle handle = new VideoWindowHandle();
            handle.getHandle().setWindow(surface);
            try {
                videoWindow.setWindow(handle);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean clearVideoWindow() {
        if (videoWindow != null) {
            VideoWindowHandle handle = new VideoWindowHandle();
            // A handle with a null window detaches the surface but keeps the video window itself.
            handle.getHandle().setWindow(null);
            try {
                videoWindow.setWindow(handle);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public boolean setSurfaceTexture2(@NonNull Object surface) {
        if (EngineHolder.INSTANCE.getEngine().getCameraThread() != null) {
            // The surface must be a SurfaceTexture; any other type throws ClassCastException.
            EngineHolder.INSTANCE.getEngine().getCameraThread().setSurfaceTexture((SurfaceTexture) surface);
            return true;
        }
        return false;
    }

    public boolean clearPreviewTexture() {
        if (EngineHolder.INSTANCE.getEngine().getCameraThread() != null) {
            EngineHolder.INSTANCE.getEngine().getCameraThread().setSurfaceTexture(null);
            return true;
        }
        return false;
    }


    public void requestKeyFrame() {
        // Does nothing on an inactive call; failures are only logged.
        if (isActive()) {
            try {
                CallVidSetStreamParam param = new CallVidSetStreamParam();
                vidSetStream(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_SEND_KEYFRAME, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hangs up with a decline status. Returns false only if hangup threw.
     */
    public boolean hangUpCall() {
        boolean res = true;
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        try {
            hangup(prm);
        } catch (Exception e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public void makeCall(String uri, CallOpParam prm) throws Exception {
        // The stored URI keeps the caller's form without the prefix, e.g. "100@host" is dialed as
        // "sip:100@host" but getUri returns "100@host".
        this.uri = uri;
        uri = "sip:" + uri;
        super.makeCall(uri, prm);
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);

            // Audio is also connected during remote hold. Capture is always sent into the call;
            // the call is sent to playback only when playback is enabled.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {

                AudioMedia audioMedia = AudioMedia.typecastFromMedia(getMedia(i));

                try {
                    // Routing
                    if (playbackEnabled)
                        audioMedia.startTransmit(endpoint.audDevManager().getPlaybackDevMedia());
                    endpoint.audDevManager().getCaptureDevMedia().startTransmit(audioMedia);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO && cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE
                    && cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {

                // Video is handled only when the media is active and has a valid incoming window
                // id.
                try {
                    CallVidSetStreamParam param = new CallVidSetStreamParam();
                    vidSetStream(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT, param);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Если запрос был на передачу видео,
                // то включить прием видео и локально также
                if (playbackEnabled)
                    videoWindow = new VideoWindow(cmi.getVideoIncomingWindowId());

                // The preview is created only when capture is enabled, and it is recreated on
                // every media state update with active video.
                if (captureEnabled) {
                    preview = new VideoPreview(cmi.getVideoCapDev());
                }

            }
        }


        // An id of -1 checks any video stream. Connectivity is true only while some stream is
        // sending video.
        if (vidStreamIsRunning(-1, pjmedia_dir.PJMEDIA_DIR_ENCODING)) {
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (callListener != null) callListener.onConnectivityChanged(true);
                }
            });
        } else {
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (callListener != null) callListener.onConnectivityChanged(false);
                }
            });
        }
    }

    // Notification on call being state changed
    @Override
    public void onCallState(OnCallStateParam prm) {
        try {
            CallInfo ci = getInfo();

            // States before confirmed (calling, incoming, early, connecting) produce no
            // notification.
            if (ci.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
                if (ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAS) {
                    // Входящий звонок
                }

                // При активном звонке
            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (callListener != null) {
                            callListener.onConnected();
                        }
                    }
                });


                // Если соединение завершено
            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {

                    @Override
                    public void run() {
                        if (callListener != null) {
                            callListener.onDisconnected();
                        }
                    }
                });
                // Releases the native call once it is disconnected; this instance must not be used
                // for call operations afterwards.
                delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
