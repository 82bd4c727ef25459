/*
 * Dialog fragment that renders the camera stream screen: a TextureView preview, a progress bar and
 * a play button. It carries out the StreamView calls made on it. The instance is retained across
 * configuration changes. The UUID it is given names a CameraManager that is restored from cache in
 * onCreate, attached to this fragment in onResume and saved back in onPause. A tap asks the
 * presenter for the camera list, a picked camera plus the display rotation goes to selectCamera,
 * and a visible preview hands its SurfaceTexture to openStream.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class StreamFragment extends DialogFragment implements StreamView {
    /**
     * Set from outside by setPresenter and nulled in onPause and onDestroy; click, chooser and
     * surface callbacks check it for null, but onPause, notifyRotation and the granted permission
     * action call it directly.
     */
    protected PresenterListener presenter;
    protected CameraManager manager;

    private AppCompatActivity activity;

    private View rootView;

    private ImageButton playButton;
    private ProgressBar loadingBar;
    private TextureView textureView;

    /**
     * Key of the cached CameraManager; setUuid must supply it before onCreate on a first start,
     * and saved state restores it otherwise.
     */
    private String uuid;
    private Runnable pendingAction;

    public StreamFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps uuid and the other fields across configuration changes; the
        // bundle covers a recreated instance.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }
        // Neither setUuid nor saved state supplied a key, so there is no manager to look up.
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        manager = CameraManager.fromCache(uuid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources2.Layouts.stream_video, container, false);
        textureView = (TextureView) rootView.findViewById(AppResources2.Ids.sf_player);
        loadingBar = (ProgressBar) rootView.findViewById(AppResources2.Ids.pb_loading);
        playButton = (ImageButton) rootView.findViewById(AppResources2.Ids.ib_stream);
        VectorDrawableCompat pr = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getStreamIcon(), null);
        playButton.setImageDrawable(pr);
        playButton.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is asked to check camera status before it is dropped, and the manager is
        // stored under uuid so onCreate of a new instance can fetch it.
        presenter.checkCameraStatus();
        manager.saveTo(uuid);
        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching happens only here; onPause just saves the manager and onResume attaches it
        // again.
        manager.detach();
        manager = null;
        presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getContext returns this field, so after detach it returns null.
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is attached before the pending action runs; copying and clearing the field
        // first keeps the action from running twice.
        manager.attach(this);
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                // Disabling the button and removing the listener block repeated taps while the
                // list loads; enabling it again is left to a later setButtonEnabled call.
                v.setEnabled(false);
                v.setOnClickListener(null);
                presenter.loadCameraList();
                // Restore the click listener after one second
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setOnClickListener(clickListener);
                    }
                }, 1000);
            }
        }
    };

    /**
     * Rotates the preview about the view's centre by rotation degrees, then scales one axis so the
     * camera image keeps its aspect inside the view; for 90 or 270 the aspect is inverted first.
     * Example: a 1080 by 1920 view with aspect 0.75 at rotation 0 compares 0.75 with 0.5625, takes
     * the fit-height branch and scales height by 1080 / 0.75 / 1920 = 0.75, giving a 1080 by 1440
     * image centred vertically.
     */
    private Matrix buildTransformMatrix(int width, int height, int rotation, float cameraAspectRatio) {
        float shortSide = width * 1.00f;
        float longSide = height * 1.00f;
        float rotationWidth = width / 2.00f;
        float rotationHeight = height / 2.00f;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation, rotationWidth, rotationHeight);
        if (rotation % 180 == 90) {
            cameraAspectRatio = 1 / cameraAspectRatio;
        }
        if (cameraAspectRatio > shortSide / longSide) {
            // fit height
            matrix.postScale(1, shortSide / cameraAspectRatio / longSide, rotationWidth, rotationHeight);
        } else {
            // fit width
            matrix.postScale(longSide * cameraAspectRatio / shortSide, 1, rotationWidth, rotationHeight);
        }
        return matrix;
    }

    /**
     * Converts the display's Surface rotation constant into degrees and passes it to selectCamera
     * with the picked index; any other value sends nothing. It reads activity, so the fragment
     * must be attached.
     */
    private void setCameraOrientation(int cameraID) {
        WindowManager windowService = activity.getWindowManager();
        switch (windowService.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                presenter.selectCamera(cameraID, 0);
                break;

            case Surface.ROTATION_90:
                presenter.selectCamera(cameraID, 90);
                break;

            case Surface.ROTATION_180:
                presenter.selectCamera(cameraID, 180);
                break;
            case Surface.ROTATION_270:
                presenter.selectCamera(cameraID, 270);
                break;
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the system details screen for this app's own package.
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivityForResult(intent, 1010);
    }

    private void attachPreviewSurface() {
        // Posted to the view's queue; it then opens the stream at once if the surface already
        // exists, or registers a listener that opens it when the surface becomes available.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                SurfaceTexture surfaceTexture = null;
                if (textureView.isAvailable()) {
                    surfaceTexture = textureView.getSurfaceTexture();
                }
                if (surfaceTexture != null) {
                    if (presenter != null) {
                        presenter.openStream(surfaceTexture);
                    }
                } else {
                    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                            // The listener removes itself so the stream is opened only once per
                            // attach.
                            textureView.setSurfaceTextureListener(null);
                            if (presenter != null) {
                                presenter.openStream(surfaceTexture);
                            }
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                            // Returning true lets the TextureView release the SurfaceTexture
                            // itself.
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        if (visible) {
            playButton.setImageResource(android.R.color.transparent);
            textureView.setVisibility(View.VISIBLE);
            // Every call with true posts a new attach, so openStream runs again for each one.
            attachPreviewSurface();
        } else {
            VectorDrawableCompat pr = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getStreamIcon(), null);
            playButton.setImageDrawable(pr);
            textureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    @Override
    public void applyTransform(final int rotation, final float ratio) {
        // Posted so the transform uses the view's width and height as they are when the runnable
        // runs, not at call time.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                textureView.setTransform(buildTransformMatrix(textureView.getWidth(), textureView.getHeight(), rotation, ratio));
            }
        });
    }

    @Override
    public void showCameraChooser(ArrayList<IconTextItem> cameras, String title) {
        // The dialog title is fixed to CHOOSE_VIDEO_SOURCE, and the title parameter goes in as the
        // last argument, which CameraStateMachine fills with the TURN_CAM_OFF text or null. A
        // picked id goes to setCameraOrientation, and the positive action releases the camera.
        ChooseItemDialog.newInstance(MessageKey.CHOOSE_VIDEO_SOURCE.getValue(), cameras, new ChooseItemDialog.ChooseListener() {
            @Override
            public void onItemSelected(int id) {
                if (presenter != null) {
                    setCameraOrientation(id);
                }
            }

            @Override
            public void onPositive() {
                if (presenter != null) {
                    presenter.releaseCamera();
                }
            }

            @Override
            public void onCancel() {
            }
        }, title).show(getFragmentManager(), "cameras");
    }

    public void setPresenter(PresenterListener presenter) {
        this.presenter = presenter;
    }

    public StreamFragment setUuid(String configUUID) {
        this.uuid = configUUID;
        return this;
    }

    @Override
    public void showError(String error) {
        // A null error falls back to the server connection error string resource.
        if (error == null) {
            Snackbar.make(rootView, AppResources2.Strings.server_connection_error, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(rootView, error, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void requestCameraPermissions(String[] permissions) {
        boolean warn = false;
        for (String permission : permissions) {
            warn = warn || shouldShowRequestPermissionRationale(permission);
        }
        requestPermissions(permissions, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                // granted starts true and is ANDed with each result, so one denial makes it false
                // and an empty results array counts as granted.
                boolean granted = true;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    // The action is only stored here and onResume runs it. The granted path
                    // reloads the camera list and needs presenter to be set again by then. The
                    // denied path shows a dialog whose positive button opens the app's settings.
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadCameraList();
                        }
                    };
                } else {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            MessageDialog.create(MessageKey.INSUFFICIENT_PERMISSIONS.getValue(), MessageKey.ACCESS_CAMERA_MICROPHONE.getValue(), getResources().getString(android.R.string.ok), getResources().getString(android.R.string.cancel))
                                    .setListener(new MessageDialog.MessageListener() {
                                        @Override
                                        public void onPositive() {
                                            openAppSettings();
                                        }

                                        @Override
                                        public void onCancelled() {
                                        }

                                        @Override
                                        public void onNeutral() {
                                        }
                                    }).show(getFragmentManager(), "confirm");
                        }
                    };
                }
                break;
            }
        }
    }

    @Override
    public void notifyRotation() {
        // Same rotation mapping as setCameraOrientation, reported through requestStreamPresence;
        // CameraStateMachine calls this only while a preview is active.
        WindowManager windowService = activity.getWindowManager();
        switch (windowService.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                presenter.requestStreamPresence(0);
                break;

            case Surface.ROTATION_90:
                presenter.requestStreamPresence(90);
                break;

            case Surface.ROTATION_180:
                presenter.requestStreamPresence(180);
                break;
            case Surface.ROTATION_270:
                presenter.requestStreamPresence(270);
                break;
        }
    }

    @Override
    public void setLoading(boolean visible) {
        // Progress bar and play button are never visible together.
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        playButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
