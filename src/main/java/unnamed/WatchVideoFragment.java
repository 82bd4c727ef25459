/*
 * Shows a video stream in a fragment: a TextureView renders frames, and play, stop, fullscreen and
 * exit buttons forward clicks to the PlaybackListener player. States from convert drive
 * showViewState, which sets button visibility and fits the TextureView to the stream's aspect
 * ratio and rotation. Routes from convertBack drive handleRouteData, which calls the host's
 * WatchVideoRouter, requests permissions or shows snackbars. A WallpaperPresenter restored by uuid
 * in onCreate is attached in onResume, cached in onPause and detached in onDestroy. setUuid must
 * precede the first onCreate, and setPlayer must precede each onResume, since onPause clears
 * player.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

/**
 * As a WatchVideoView it receives WatchVideoViewState objects through convert and
 * WatchVideoRouteData objects through convertBack; each cast throws ClassCastException for any
 * other type.
 */
public class WatchVideoFragment extends DialogFragment implements WatchVideoView {

    private TextureView playerView;

    private WatchVideoRouter    router;
    private AppCompatActivity   activity;

    private ImageButton playButton;
    private ProgressBar loadingBar;
    private ImageButton stopButton;
    private ImageButton fullscreenButton;

    private ImageButton fullscreenExitButton;

    /**
     * Mirrors the fullscreen mode of the last state, and is read later by the posted layout pass
     * in updateVideoLayout.
     */
    private boolean fullscreen;
    /**
     * Set when play is pressed before the TextureView surface exists; onSurfaceTextureAvailable
     * then hands the surface to the player and clears it.
     */
    private boolean pendingStart;

    /**
     * Video rotation in degrees, kept with the width-to-height ratio below from the last state;
     * onPause sets both to -1, so the rotation of the next state always counts as changed.
     */
    private int     rotation;
    private float   aspectRatio;

    /**
     * Outcome of a permission request, stored by onRequestPermissionsResult and run once at the
     * next onResume, then cleared.
     */
    private Runnable pendingAction;

    protected PlaybackListener  player;
    protected WallpaperPresenter configurator;

    /**
     * Inflated layout; anchors every snackbar and carries the fullscreen background.
     */
    private View     rootView;

    /**
     * Cache key for the WallpaperPresenter; comes from setUuid on first creation and from the
     * saved bundle after recreation.
     */
    private String uuid;

    private String userId;
    private String serverUri;

    /**
     * Expects data as "userId,serverUri": the first and second comma-separated fields become the
     * arguments, and text with no comma throws ArrayIndexOutOfBoundsException. With null data the
     * bundle stays empty, so both values read back as null in onCreate.
     */
    public static WatchVideoFragment newInstance(String data) {
        WatchVideoFragment fragment = new WatchVideoFragment();

        Bundle args = new Bundle();

        if(data != null) {
            String[] dataValues = data.split(",");

            args.putString("userId", dataValues[0]);
            args.putString("serverUri", dataValues[1]);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the system details screen for this app's package, where permissions can be changed; it
     * is reached from the positive button of the permission-denied dialog.
     */
    private void openAppSettings() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));

        startActivityForResult(intent, 1010);
    }

    /**
     * Sizes the TextureView in two steps. It first shrinks the view to 10x10 px, a size that
     * onSurfaceTextureSizeChanged skips, then posts the real sizing to the view's queue, which
     * reads the parent's width and height when it runs. Nothing happens while the aspect ratio is
     * exactly zero.
     */
    private void updateVideoLayout() {

        if(aspectRatio == 0) {
            return;
        }

        ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams)playerView.getLayoutParams();

        playerParams.width = 10;
        playerParams.height = 10;

        playerView.setLayoutParams(playerParams);

        playerView.post(new Runnable() {

            public void run() {
                View parent = (View)getView().getParent();

                ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams)parent.getLayoutParams();
                ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams)playerView.getLayoutParams();

                float pw = parent.getWidth();
                float ph = parent.getHeight();

                // Fullscreen fills the parent: a wrap or match parent size becomes MATCH_PARENT,
                // and a fixed size is copied in pixels.
                if(fullscreen) {

                    if(parentParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || parentParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    else {
                        playerParams.width = (int)pw;
                    }

                    if (parentParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || parentParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        playerParams.height = (int) ph;
                    }
                }
                else {

                    // Outside fullscreen a parent that wraps content gives no usable size, so 160
                    // dp is used for that side instead.
                    if(parentParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {

                        pw = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
                    }

                    if(parentParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        ph = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
                    }

                    float realAR;

                    // A stream turned by 90 or 270 degrees shows height over width, so the ratio
                    // is inverted; for example, 16:9 at 90 degrees gives 0.5625.
                    if(rotation % 180 == 90) {
                        realAR = 1.0f / aspectRatio;
                    }
                    else {
                        realAR = aspectRatio;
                    }

                    // Example: parent 1080x1080 px, ratio 16:9, rotation 0; pr is 1, which is
                    // below 1.778, so the height becomes 1080 / 1.778 = 607.5 and the player gets
                    // 1080x607.
                    float pr = pw / ph;

                    // shrink one side so the player keeps the video aspect ratio inside the parent
                    if (pr > realAR) {
                        pw = ph * realAR;
                    }
                    else
                    if (pr < realAR) {
                        ph = pw / realAR;
                    }

                    // The int cast truncates toward zero, so 607.5 becomes 607.
                    playerParams.width  = (int)pw;
                    playerParams.height = (int)ph;
                }

                playerView.setLayoutParams(playerParams);
            }
        });
    }

    /**
     * Must be called again before each onResume, because onPause drops this reference.
     */
    public void setPlayer(PlaybackListener player) {
        this.player = player;
    }

    /**
     * Acts on one route code. Codes 4 and 5 switch the host in or out of fullscreen; 6 and 7
     * report the argument user id as watching or not watching, and 7 also leaves fullscreen. Code
     * 2 asks for the listed permissions, 3 presses play, and 0 and 1 show a short snackbar.
     */
    public void handleRouteData(WatchVideoRouteData videoRouteData) {

        switch (videoRouteData.getRouteCode()) {

            case 4: // apply fullscreen

                router.routeToFullScreen();

                break;

            case 5: // exit fullscreen

                router.routeToExitFullScreen();

                break;

            case 7: // not watching

                router.routeToNotWatching(getArguments().getString("userId"));

                router.routeToExitFullScreen();

                break;

            case 6: // watching

                router.routeToWatching(getArguments().getString("userId"));

                break;

            case 2: // request permissions

                boolean hasRationale = false;

                for(String permission : videoRouteData.getRouteData()) {
                    hasRationale = hasRationale || shouldShowRequestPermissionRationale(permission);
                }

                // Request code 1001 is the one onRequestPermissionsResult handles.
                requestPermissions(videoRouteData.getRouteData(), 1001);

                break;

            case 3: // start loading stream

                // Goes through the play button's listener, so the surface availability check and
                // the pendingStart path both apply.
                playButton.performClick();

                break;

            case 0: // error

                // An error without text falls back to the generic server connection message.
                if(videoRouteData.getRouteData() == null) {

                    Snackbar.make(rootView, AppResources2.Strings.server_connection_error, Snackbar.LENGTH_SHORT).show();
                }
                else {

                    Snackbar.make(rootView, videoRouteData.getRouteData()[0], Snackbar.LENGTH_SHORT).show();
                }

                break;

            case 1: // information

                // Information routes must carry at least one string; only the first is shown.
                Snackbar.make(rootView, videoRouteData.getRouteData()[0], Snackbar.LENGTH_SHORT).show();

            default:   break;
        }
    }

    /**
     * Applies a complete state: each button and the loading bar is shown or removed, fullscreen
     * sets a background, and the surface flag decides whether the TextureView is sized to the
     * video or hidden and reset.
     */
    public void showViewState(WatchVideoViewState watchVideoViewState) {
        boolean showSurface;

        loadingBar.setVisibility(watchVideoViewState.isLoading() ? View.VISIBLE : View.GONE);
        playButton.setVisibility(watchVideoViewState.isShowPlayButton() ? View.VISIBLE : View.GONE);
        stopButton.setVisibility(watchVideoViewState.isShowStopButton() ? View.VISIBLE: View.GONE);
        fullscreenButton.setVisibility(watchVideoViewState.isShowFullscreenButton() ? View.VISIBLE: View.GONE);
        fullscreenExitButton.setVisibility(watchVideoViewState.isShowFullscreenExitButton() ? View.VISIBLE: View.GONE);

        fullscreen = watchVideoViewState.isModeFullscreen();

        rootView.setBackgroundResource(fullscreen ? AppResources2.DrawableIds.bg_fullscreen : 0);

        showSurface = watchVideoViewState.isTransformSurface();

        if(showSurface) {

            // By operator precedence the test reads as rotation changed, or ratio changed to a
            // positive value. A new rotation is therefore taken even with a zero ratio, while a
            // zero or negative ratio alone leaves both fields as they were.
            if( rotation != watchVideoViewState.getRotation() ||
                    aspectRatio != watchVideoViewState.getAspectRatio() && watchVideoViewState.getAspectRatio() > 0) {


                aspectRatio = watchVideoViewState.getAspectRatio();
                rotation    = watchVideoViewState.getRotation();
            }

            if(playerView.getVisibility() == View.GONE) {
                playerView.setVisibility(View.VISIBLE);
            }

            // Re-sizes for every state with the surface flag set, whether or not the ratio or
            // rotation changed.
            updateVideoLayout();
        }
        else {

            // Hidden with WRAP_CONTENT sizes, so the next shown state starts layout from scratch.
            playerView.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams)playerView.getLayoutParams();

            playerParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
            playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            playerView.setLayoutParams(playerParams);
        }
    }

    @Override
    public void convertBack(Object o) {
        handleRouteData((WatchVideoRouteData)o);
    }

    public WatchVideoFragment setUuid(String uuid) {
        this.uuid = uuid;

        return this;
    }

    @Override
    public void convert(Object o) {
        showViewState((WatchVideoViewState)o);
    }

    /**
     * Returns the attached activity instead of the base fragment context, so it is null before
     * onAttach and after onDetach.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * The host must implement WatchVideoRouter or a ClassCastException is thrown; it is also cast
     * to AppCompatActivity, which fails the same way for any other host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof WatchVideoRouter) {
            router = (WatchVideoRouter) context;
        } else {
            throw new ClassCastException(context.toString()+ " must implement ChatInformationRouterContract");
        }

        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment object, and so its fields, when the host activity is recreated for a
        // configuration change.
        setRetainInstance(true);

        /*
            Here we restore configurator UUID, user id and server URI if saved instance state bundle exists

            otherwise we do read user id and server URI from fragment arguments
         */

        if(savedInstanceState == null) {

            userId   = getArguments().getString("userId");
            serverUri= getArguments().getString("serverUri");
        }
        else {

            uuid     = savedInstanceState.getString("UUID");

            userId   = savedInstanceState.getString("userId");
            serverUri= savedInstanceState.getString("serverUri");
        }

        // Either source must yield a UUID; a fresh fragment created without setUuid fails here.
        if(uuid == null || uuid.isEmpty()) {

            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        // Reuses the presenter stored under this UUID; onPause writes it back under the same key.
        configurator = WallpaperPresenter.restoreFromCache(uuid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the player UI: each button gets a vector icon from PlayerIcons and a click
        // handler, and the TextureView gets the listener that delivers a deferred start and scales
        // frames.
        rootView =  inflater.inflate(AppResources2.Layouts.watch_video, container, false);

        playerView = (TextureView)rootView.findViewById(AppResources2.Ids.sf_player);

        loadingBar = (ProgressBar)rootView.findViewById(AppResources2.Ids.pb_loading);

        playButton = (ImageButton)rootView.findViewById(AppResources2.Ids.ib_play);

        VectorDrawableCompat vd = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getPlayIcon(), null);
        playButton.setImageDrawable(vd);

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides play at once; later states decide what appears next.
                v.setVisibility(View.GONE);

                playerView.setVisibility(View.VISIBLE);

                if(playerView.isAvailable()) {
                    // Each press hands the player a new Surface wrapping the current texture.
                    player.onData(new Surface(playerView.getSurfaceTexture()));
                }
                else {
                    pendingStart = true;
                }

            }
        });

        stopButton = (ImageButton)rootView.findViewById(AppResources2.Ids.ib_stop);
        VectorDrawableCompat vs = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getStopIcon(), null);
        stopButton.setImageDrawable(vs);
        // Each control button hides itself and forwards to the player, and does nothing while no
        // player is set. Stop calls onStopped, fullscreen calls onFullscreenClicked and exit calls
        // onFullscreenExitClicked.
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(player != null) {

                    v.setVisibility(View.GONE);

                    player.onStopped();
                }
            }
        });

        fullscreenButton = (ImageButton)rootView.findViewById(AppResources2.Ids.ib_fullscreen);
        VectorDrawableCompat vf = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getFullscreenIcon(), null);
        fullscreenButton.setImageDrawable(vf);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(player != null) {

                    v.setVisibility(View.GONE);

                    player.onFullscreenClicked();
                }
            }
        });

        fullscreenExitButton = (ImageButton)rootView.findViewById(AppResources2.Ids.ib_fullscreen_exit);
        VectorDrawableCompat vfe = VectorDrawableCompat.create(getContext().getResources(), PlayerIcons.INSTANCE.getFullscreenExitIcon(), null);
        fullscreenExitButton.setImageDrawable(vfe);
        fullscreenExitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(player != null) {

                    v.setVisibility(View.GONE);

                    player.onFullscreenExitClicked();
                }
            }
        });

        playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            // One matrix, reused for every size change and reset before each rebuild.
            private Matrix matrix = new Matrix();

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
                // Delivers the start from a play press that arrived before the texture existed.
                if(pendingStart) {
                    pendingStart = false;
                    if(player != null) {
                        player.onData(new Surface(playerView.getSurfaceTexture()));
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {

                // Skips the 10x10 px size set by updateVideoLayout, so no transform is built for
                // that interim size.
                if(w != 10 || h != 10) {

                    float realAR;

                    if(rotation % 180 == 90) {
                        realAR = 1.0f / aspectRatio;
                    }
                    else {
                        realAR = aspectRatio;
                    }

                    // Example: a 1000x1000 view, ratio 2, rotation 0; pr is 1, which is under 2,
                    // so ph becomes 500 and the scale below is 1 by 0.5, a band centred
                    // vertically.
                    float pr = 1.0f * w / h;

                    float pw = w;
                    float ph = h;

                    if (pr > realAR) {
                        pw = ph * realAR;
                    }
                    else
                    if (pr < realAR) {
                        ph = pw / realAR;
                    }

                    // Rotation and scale both pivot on the view centre, so the frame stays
                    // centred.
                    float cx = w / 2.0f;
                    float cy = h / 2.0f;

                    matrix.reset();
                    matrix.postRotate(rotation, cx, cy);

        /*
            For 90 and 270 degree rotation we swap sx / sy in order to better fit video,
            if video is rotated by 180 degrees we do not swap
         */

                    if(rotation % 180 == 90) {
                        matrix.postScale(pw / h, ph / w, cx, cy);
                    }
                    else {
                        matrix.postScale(pw / w, ph / h, cx, cy);
                    }

                    playerView.setTransform(matrix);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        return rootView;
    }

    /**
     * Final teardown: detaches the presenter from this view and drops the presenter, player and
     * router references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        configurator.detach();
        configurator = null;

        player = null;

        router = null;
    }

    @Override
    public void onDestroyView() {

        Dialog dialog = getDialog();

        // clear the dismiss message so the retained dialog is not dismissed when its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    /**
     * Tells the player that playback paused, saves the presenter under uuid for a later onCreate,
     * and forgets the player, which must be set again before onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        player.onPaused();

        configurator.saveToCache(uuid);

        player = null;

        rotation = -1;
        aspectRatio = -1;
    }

    /**
     * For request 1001, granted stays true only if every result is PERMISSION_GRANTED, and an
     * empty result array counts as granted. The outcome is kept as pendingAction for onResume:
     * press play, or show a dialog whose positive button opens the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = true;

        switch (requestCode)
        {
            case 1001:

                // The &= keeps false once any permission has been refused.
                for (int r : grantResults)
                    granted &= ( r == PackageManager.PERMISSION_GRANTED );

                if(granted) {
                    pendingAction = new Runnable() {
                        public void run() {
                            playButton.performClick();
                        }
                    };
                }
                else {

                    pendingAction = new Runnable() {
                        public void run() {
                            MessageDialog messageDialog = MessageDialog.create(MessageKey.INSUFFICIENT_PERMISSIONS.getValue(), MessageKey.VIDEO_SWITCH_SEPARATELY.getValue(), getResources().getString(android.R.string.ok), getResources().getString(android.R.string.cancel));

                            messageDialog.setListener(new MessageDialog.MessageListener() {
                                @Override
                                public void onPositive() {
                                    openAppSettings();
                                }

                                @Override
                                public void onNeutral() {

                                }

                                @Override
                                public void onCancelled() {

                                }
                            }).show(getFragmentManager(), "confirm");
                        }
                };
                }

                break;

            default:    break;
        }
    }

    /**
     * Attaches this view to the presenter, then passes the user id and server URI to the player,
     * so setPlayer must already have run; any stored permission outcome runs last.
     */
    @Override
    public void onResume() {
        super.onResume();

        configurator.attach(this);

        player.onEvent(userId, serverUri);

        if(pendingAction != null) {

            // The field is cleared before the run, so the action is consumed even if it throws.
            Runnable cachedAction = pendingAction;

            pendingAction = null;

            cachedAction.run();
        }
    }

    /**
     * Writes the same three keys that onCreate reads back when the fragment is recreated from a
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("UUID", uuid);

        outState.putString("userId", userId);
        outState.putString("serverUri", serverUri);

        super.onSaveInstanceState(outState);
    }
}
