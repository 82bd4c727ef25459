/*
 * Runs an android.hardware.Camera preview on its own HandlerThread and passes each preview frame,
 * with a caller-supplied userData value, to PjCamera.PushFrame. Public and package methods only
 * post runnables to this thread's handler, and the private *Now methods do the camera work, so
 * camera, buffer, surfaceTexture and isRunning are handled on this one thread. start() or
 * prepareHandler() must run before any posting call. setNewCamera must be queued before
 * startCamera so that size, format, camera index and the placeholder texture are set. Frames land
 * in one reusable buffer, which is queued again after every push.
 */
package org.pjsip;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

import unnamed.WorkerThreadHelper;

public class CameraThread extends HandlerThread implements Camera.ErrorCallback, Camera.PreviewCallback {
    public interface OperationResultListener {
        void onResult(int result);
    }

    /**
     * Non-null while a surface change from setSurfaceTexture is queued but not yet run;
     * startCameraNow then picks the placeholder texture rather than a surface about to be
     * replaced.
     */
    private Runnable changeSurfaceRunnable;
    private Handler mHandler;
    private Camera camera = null;
    /**
     * Set by each startCameraNow attempt and cleared by stopCameraNow; it gates frame pushing and
     * the restarts in onError and switchCameraNow.
     */
    private boolean isRunning = false;

    private int width;
    private int height;
    private int format;
    private int fps1000;
    private int camIdx;

    private long userData;
    /**
     * The single preview callback buffer: sized in startCameraNow and queued again after each
     * frame and each preview restart.
     */
    private byte[] buffer;

    /**
     * Preview target used whenever no real surface is applied; the first setNewCamera creates it.
     */
    private SurfaceTexture defaultSurfaceTexture = null;
    private SurfaceTexture surfaceTexture = null;

    public CameraThread(String name) {
        super(name);
    }

    /**
     * Restarts the preview on the new texture, or on the placeholder when given null. The buffer
     * and both callbacks are set again after stopPreview so frames keep arriving. Errors are
     * printed, and the texture is still recorded so the next startCameraNow uses it.
     */
    private void setSurfaceTextureNow(final SurfaceTexture newSurfaceTexture) {
        if (newSurfaceTexture == null) {
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.setPreviewTexture(defaultSurfaceTexture);
                    camera.addCallbackBuffer(buffer);
                    camera.setErrorCallback(this);
                    camera.setPreviewCallbackWithBuffer(this);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.setPreviewTexture(newSurfaceTexture);
                    camera.addCallbackBuffer(buffer);
                    camera.setErrorCallback(this);
                    camera.setPreviewCallbackWithBuffer(this);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        this.surfaceTexture = newSurfaceTexture;
    }

    /**
     * Opens camIdx and starts the preview. Returns 0 on success or a code for the step that
     * failed: -10 open, -20 setting the texture, -30 parameters rejected, -40 startPreview threw.
     */
    private int startCameraNow() {
        try {
            camera = Camera.open(camIdx);
        } catch(Exception e) {
            e.printStackTrace();
            return -10;
        }

        try {
            if (surfaceTexture == null || changeSurfaceRunnable != null) {
                // use the placeholder texture while no surface is set
                // or a surface change is still pending
                camera.setPreviewTexture(defaultSurfaceTexture);
            } else {
                camera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -20;
        }

        // Starts from the camera's current parameters, so only preview size and format change.
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(width, height);
        params.setPreviewFormat(format);

        try {
            camera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -30;
        }

        // Sizes the buffer for one frame. For example, 640 x 480 in NV21, which ImageFormat
        // reports as 12 bits per pixel, gives 640 * 480 * 12 / 8 = 460800 bytes.
        final int bitsPerPixel = ImageFormat.getBitsPerPixel(format);
        final int bufferSize = width * height * bitsPerPixel / 8;
        buffer = new byte[bufferSize];
        // With setPreviewCallbackWithBuffer, frames are delivered only into buffers queued here.
        camera.addCallbackBuffer(buffer);

        camera.setErrorCallback(this);
        camera.setPreviewCallbackWithBuffer(this);

        int ret = 0;
        try {
            camera.startPreview();
            isRunning = true;
        } catch (Exception e) {
            isRunning = true;
            ret = -40;
        }
        return ret;
    }

    /**
     * Callbacks are cleared before release, so no frame or error reaches this object for a
     * released camera. With no camera open, only isRunning changes.
     */
    private void stopCameraNow() {
        isRunning = false;
        if (camera != null) {
            camera.setErrorCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            buffer = null;
            camera = null;
        }
    }

    /**
     * Returns 0 when the index is unchanged or the camera was not running; in the second case only
     * camIdx is updated. Example: running on camera 0, a switch to camera 1 that fails to open
     * with -10 reopens camera 0 and still returns -10.
     */
    private int switchCameraNow(int newCamIdx) {
        boolean wasRunning = isRunning;
        int ret = 0;

        int oldCamIdx = camIdx;
        if (oldCamIdx != newCamIdx) {
            if (wasRunning)
                stopCameraNow();
            camIdx = newCamIdx;
            if (wasRunning) {
                ret = startCameraNow();
                if (ret != 0) {
                    // fall back to the previous camera, reporting the original failure
                    stopCameraNow();
                    camIdx = oldCamIdx;
                    startCameraNow();
                }
            }
        }
        return ret;
    }

    /**
     * Acts only while running. Server-died and unknown errors restart the camera with the same
     * settings, eviction only stops it, and other codes are ignored.
     */
    @Override
    public void onError(int error, Camera camera) {
        switch (error) {
            case Camera.CAMERA_ERROR_SERVER_DIED:
                if (isRunning) {
                    stopCameraNow();
                    startCameraNow();
                }
                break;
            case Camera.CAMERA_ERROR_EVICTED:
                if (isRunning)
                    stopCameraNow();
                break;
            case Camera.CAMERA_ERROR_UNKNOWN:
                if (isRunning) {
                    stopCameraNow();
                    startCameraNow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // The isRunning check drops frames that arrive after a stop.
        if (bytes != null && camera != null && isRunning) {
            PjCamera.PushFrame(bytes, bytes.length, userData);
            // Gives the buffer back to the camera so the next frame can be delivered.
            camera.addCallbackBuffer(buffer);
        }
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    /**
     * getLooper waits for the thread's looper, so this call belongs after the thread has been
     * started.
     */
    public void prepareHandler() {
        mHandler = new Handler(getLooper());
    }

    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    /**
     * Runs on the camera thread: closes any open camera and stores the new settings. It does not
     * start the preview; startCamera must follow.
     */
    synchronized void setNewCamera(final int newCamIdx, final int w, final int h, final int fmt, final int frameRate, final long userData) {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    stopCameraNow();
                }

                width = w;
                height = h;
                format = fmt;
                fps1000 = frameRate;
                camIdx = newCamIdx;
                CameraThread.this.userData = userData;

                if (defaultSurfaceTexture == null){
                    //dummy texture id should differ from other camera texture ids in app
                    defaultSurfaceTexture = new SurfaceTexture(10);
                }
            }
        });
    }

    /**
     * Cancels a change that is still queued, so only the latest non-null surface is applied. A
     * null surface is posted as a separate runnable that is not tracked here.
     */
    public synchronized void setSurfaceTexture(final SurfaceTexture newSurfaceTexture) {
        if (changeSurfaceRunnable != null) {
            removeCallbacks(changeSurfaceRunnable);
        }

        if (newSurfaceTexture != null) {
            changeSurfaceRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared before applying, so a later startCameraNow uses the stored surface.
                    changeSurfaceRunnable = null;
                    setSurfaceTextureNow(newSurfaceTexture);
                }
            };
            post(changeSurfaceRunnable);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setSurfaceTextureNow(null);
                }
            });
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        mHandler = new Handler(getLooper());
    }

    /**
     * The listener is called only when a lock is given. It runs under that lock, followed by
     * notifyAll, so a caller can wait on the same lock for the result.
     */
    synchronized void startCamera(final Object lock, final OperationResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                int retVal = startCameraNow();
                if (lock != null) {
                    synchronized (lock) {
                        if (listener != null)
                            listener.onResult(retVal);
                        lock.notifyAll();
                    }
                }
            }
        });
    }

    synchronized void stopCamera() {
        post(new Runnable() {
            @Override
            public void run() {
                stopCameraNow();
            }
        });
    }

    /**
     * With a lock, the result is delivered on the camera thread under the lock with notifyAll.
     * With no lock but a listener, it is handed to the worker thread.
     */
    public void switchCamera(final int newCamIdx, final Object lock, final OperationResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                final int res = switchCameraNow(newCamIdx);
                if (lock != null) {
                    synchronized (lock) {
                        if (listener != null)
                            listener.onResult(res);
                        lock.notifyAll();
                    }
                } else if (listener != null) {
                    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(res);
                        }
                    });
                }
            }
        });
    }
}
