/*
 * Shows one app's details in a retained dialog fragment and turns taps into calls on an
 * AppDetailActions object set from outside. The appId comes from the arguments built by
 * newInstance. The uuid comes from withUuid or saved state and selects the controller that is
 * restored in onViewCreated, attached in onResume, saved in onPause and detached in onDestroy.
 * Install state is read from the PackageManager: an installed package gets an open button,
 * otherwise store and download buttons appear for usable URLs. A finished download turns into an
 * install button that starts the system package installer, and load errors open a retry dialog
 * chosen by connectivity.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class AppDetailFragment extends DialogFragment implements AppDetailScreen {

    /**
     * Key under which the controller is restored in onViewCreated and saved in onPause; set by
     * withUuid and, on recreation, read back from the "UUID" entry of saved state.
     */
    String uuid;

    /**
     * Read from the "appId" argument in onCreate and passed to every retryRequest.
     */
    private long appId;

    /**
     * Receives every user action; it is null until setActions is called, and the listeners and
     * dialog buttons call it directly, so setActions must come before any tap.
     */
    private AppDetailActions actions;
    /**
     * Restored by key in onViewCreated, attached in onResume, saved in onPause and detached in
     * onDestroy.
     */
    private AppDetailController controller;

    private ImageView logoImage;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView detailText;
    private TextView teaserText;
    View downloadContainer;
    View installContainer;
    ImageView readMoreButton;
    private Button startButton;
    Button cancelButton;
    private Button downloadButton;
    Button installedButton;
    private TextView downloadCount;
    private ProgressBar installProgress;
    private TextureView videoView;
    private RecyclerView screenshotsView;
    private ScreenshotAdapter screenshotsAdapter;
    private ImageView playButton;

    /**
     * Shared scratch field: each show method overwrites it with the drawable it has just put on
     * its button.
     */
    VectorDrawableCompat icon;

    /**
     * Last AppInfo stored by a show method; the click listeners and restoreState act on this value
     * rather than on an argument of their own.
     */
    private AppInfo app;
    /** Set on the return from wireless settings: onResume retries once attach has hooked up the actions again. */
    private boolean retryOnResume;

    /**
     * Only the id goes into the arguments; a uuid has to be added with withUuid.
     */
    public static AppDetailFragment newInstance(long appId) {
        Bundle bundle = new Bundle();
        bundle.putLong("appId", appId);
        AppDetailFragment fragment = new AppDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle set by newInstance; a fragment built without it has no arguments to
        // read.
        appId = getArguments().getLong("appId");
        // Saved state takes precedence over a uuid given with withUuid; without saved state the
        // withUuid value is kept.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }
        // Keeps this instance, with its actions, app and retry flag, across configuration changes,
        // so onCreate runs once per instance.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logoImage = (ImageView) view.findViewById(ResourceIds.id.logo_img);
        detailText = (TextView) view.findViewById(ResourceIds.id.detail_text);
        teaserText = (TextView) view.findViewById(ResourceIds.id.detail_teaser_text);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(ResourceIds.id.collapsing_toolbar);
        startButton = (Button) view.findViewById(ResourceIds.id.start_app);
        downloadButton = (Button) view.findViewById(ResourceIds.id.download_app);
        downloadCount = (TextView) view.findViewById(ResourceIds.id.download_count);
        installProgress = (ProgressBar) view.findViewById(ResourceIds.id.install_direct_progress);

        downloadContainer = view.findViewById(ResourceIds.id.download_container);
        installContainer = view.findViewById(ResourceIds.id.install_container);
        cancelButton = (Button) view.findViewById(ResourceIds.id.btn_cancel);
        installedButton = (Button) view.findViewById(ResourceIds.id.btn_installed);
        readMoreButton = (ImageView) view.findViewById(ResourceIds.id.btn_read_more);

        videoView = (TextureView) view.findViewById(ResourceIds.id.sf_app_video);

        screenshotsView = (RecyclerView) view.findViewById(ResourceIds.id.rv_screenshots);
        screenshotsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        screenshotsAdapter = new ScreenshotAdapter();
        screenshotsView.setAdapter(screenshotsAdapter);

        playButton = (ImageView) view.findViewById(ResourceIds.id.iv_play);

        logoImage.setImageResource(ResourceProvider.INSTANCE.getNoPictureIcon());

        icon = VectorDrawableCompat.create(getResources(), ResourceProvider.INSTANCE.getUsersIcon(), null);
        downloadCount.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        cancelButton.setText(android.R.string.cancel);
        // The uuid from onCreate or withUuid decides which saved controller comes back; onResume
        // attaches it.
        controller = AppDetailController.restoreForKey(uuid);
    }

    public long getAppId() {
        return appId;
    }

    public void setActions(AppDetailActions actions) {
        this.actions = actions;
    }

    /**
     * Builder-style setter meant to be chained on newInstance; returns this.
     */
    public AppDetailFragment withUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void showApp(AppInfo app) {
        // An installed package gets only the open button; otherwise the store and download buttons
        // are considered.
        if (isPackageInstalled(app.getPackage())) {
            showInstalled(app);
        } else {
            showPendingState(app);
        }
    }

    /**
     * Hides the store and download buttons and turns installedButton into an open button backed by
     * openClickListener.
     */
    private void showInstalled(AppInfo app) {
        installContainer.setVisibility(View.GONE);
        this.app = app;
        installedButton.setVisibility(View.VISIBLE);
        installedButton.setText(ButtonLabel.INSTALLED.getValue());
        installedButton.setOnClickListener(openClickListener);
    }

    private void showPendingState(AppInfo app) {
        installContainer.setVisibility(View.VISIBLE);
        // A URL counts as usable when it is non-null, non-empty and not the literal "0"; the two
        // checks are independent, so both buttons can appear together.
        if (app.getStoreUrl() != null && !app.getStoreUrl().isEmpty() && !app.getStoreUrl().equals("0")) {
            showInstallAction(app);
        }
        if (app.getDownloadUrl() != null && !app.getDownloadUrl().isEmpty() && !app.getDownloadUrl().equals("0")) {
            showDownloadAction(app);
        }
    }

    private void showInstallAction(AppInfo app) {
        this.app = app;
        startButton.setVisibility(View.VISIBLE);
        startButton.setText(ButtonLabel.INSTALL_DIRECT.getValue());
        icon = VectorDrawableCompat.create(getResources(), ResourceProvider.INSTANCE.getPlayMarketIcon(), null);
        startButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // A tap calls actions.openApp and then unhooks the listener, so further taps do nothing
        // until this method runs again.
        startButton.setOnClickListener(installClickListener);
    }

    private void showDownloadAction(AppInfo app) {
        this.app = app;
        downloadButton.setVisibility(View.VISIBLE);
        // Stays disabled until the delayed task below enables it; the no-argument Handler posts to
        // the looper of the thread calling this method, and the delay is 1000 ms.
        downloadButton.setEnabled(false);
        downloadButton.setText(ButtonLabel.DOWNLOAD.getValue());
        icon = VectorDrawableCompat.create(getResources(), ResourceProvider.INSTANCE.getDownloadIcon(), null);
        downloadButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // the download button only becomes clickable after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadButton.setOnClickListener(downloadClickListener);
                downloadButton.setEnabled(true);
            }
        }, 1000);
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // which is the only way to return false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void showDetails(AppInfo app) {
        showAppDetails(app);
    }

    private void showAppDetails(final AppInfo app) {
        logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads the logo asynchronously and shows the no-picture icon if the load fails.
        Picasso.with(getActivity())
                .load(app.getLogoUrl())
                .error(ResourceProvider.INSTANCE.getNoPictureIcon())
                .into(logoImage);

        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.readMore();
            }
        });

        collapsingToolbar.setTitle(app.getTitle());
        teaserText.setText(app.getTeaser());
        detailText.setText(app.getDetail());
        downloadCount.setText(app.getDownloadCount());
        downloadCount.setVisibility(View.VISIBLE);

        // Both action buttons are hidden here; showApp and showPendingState make them visible
        // again.
        downloadButton.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        // Only a non-null URL other than "0" turns on the video view; playback is requested once
        // the TextureView has a surface.
        if (app.getVideoUrl() != null && !app.getVideoUrl().equals("0")) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A new Surface wraps the view's texture each time the texture becomes
                    // available, and the URL captured from app goes with it.
                    actions.playVideo(new Surface(videoView.getSurfaceTexture()), app.getVideoUrl());
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }

        // A null or empty list hides the screenshot strip instead of showing it empty.
        if (app.getScreenshots() != null && app.getScreenshots().size() > 0) {
            screenshotsView.setVisibility(View.VISIBLE);
            screenshotsAdapter.setScreenshots(app.getScreenshots());
        } else {
            screenshotsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloading() {
        // Swaps the install buttons for the progress area and arms cancel; cancelClickListener
        // unhooks itself when tapped, so this is where it is armed again.
        installContainer.setVisibility(View.GONE);
        downloadContainer.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    @Override
    public void restoreState() {
        // Rebuilds the buttons from the last stored app and hides the progress area, undoing
        // showDownloading.
        showPendingState(app);
        downloadContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        // One-shot: the tap starts playback, then hides the button and removes this listener.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.startVideo();
                v.setVisibility(View.GONE);
                v.setOnClickListener(null);
            }
        });
    }

    @Override
    public void showDescriptionExpanded() {
        detailText.setVisibility(View.VISIBLE);
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), ResourceProvider.INSTANCE.getExpandLessIcon(), null);
        readMoreButton.setImageDrawable(icon);
    }

    @Override
    public void showDescriptionCollapsed() {
        detailText.setVisibility(View.GONE);
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), ResourceProvider.INSTANCE.getExpandMoreIcon(), null);
        readMoreButton.setImageDrawable(icon);
    }

    public void handleEvent(DownloadEvent event) {
    }

    @Override
    public void onNavigationEvent(Object event) {
        // The event must be a NavigationEvent; any other type throws ClassCastException here.
        handleNavigation((NavigationEvent) event);
    }

    @Override
    public void onDownloadEvent(Object event) {
        // The event must be a DownloadEvent; any other type throws ClassCastException here.
        handleEvent((DownloadEvent) event);
    }

    @Override
    public void setProgress(double progress) {
        // The cast drops the fraction: 42.9 becomes 42.
        installProgress.setProgress((int) progress);
    }

    @Override
    public void showInstallPath(String installPath) {
        showInstallButton(installPath);
    }

    @Override
    public void handleNavigation(NavigationEvent event) {
        // Path 0 opens the store URL with whatever handles ACTION_VIEW, path 1 downloads into the
        // public Downloads directory, and any other path does nothing.
        switch (event.path) {
            case 0:
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.info.getStoreUrl())));
                break;
            case 1:
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                actions.downloadApp(event.info, directory.getAbsolutePath());
                break;
        }
    }


    /**
     * Reuses installedButton as the install trigger after both containers are hidden; filePath is
     * captured for the click.
     */
    private void showInstallButton(final String filePath) {
        downloadContainer.setVisibility(View.GONE);
        installContainer.setVisibility(View.GONE);
        installedButton.setVisibility(View.VISIBLE);
        installedButton.setText(ButtonLabel.INSTALL_DIRECT.getValue());
        installedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                installApk(filePath);
            }

        });
    }

    private void installApk(String filePath) {
        Intent intent = new Intent();
        Uri uri = Uri.fromFile(new File(filePath));
        // Below Lollipop a plain ACTION_VIEW with the APK MIME type is used; from Lollipop on, the
        // intent names the package installer activity directly and normalizes its data and type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndTypeAndNormalize(uri, "application/vnd.android.package-archive");
            ComponentName comp = new ComponentName("com.google.android.packageinstaller",
                    "com.android.packageinstaller.PackageInstallerActivity");
            intent.setComponent(comp);
        }
        // NEW_TASK lets the installer start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(readMoreButton, ButtonLabel.FILE_DOWNLOADED_SAVED.getValue(), Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void showLoadError(int errorCode) {
        // The dialog depends only on connectivity at this moment: connected means a server error
        // dialog, otherwise a network error dialog.
        if (new NetworkChecker(getContext()).isConnected()) {
            showServerErrorDialog();
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * Launches the installed package through its launch intent, and also puts itself on
     * startButton so that button opens the app from then on.
     */
    final private View.OnClickListener openClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startButton.setOnClickListener(openClickListener);
            PackageManager packageManager = getActivity().getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(app.getPackage());
            startActivity(launchIntent);
        }
    };

    final private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unhooks first so a repeated tap cannot cancel twice; showDownloading arms it again.
            cancelButton.setOnClickListener(null);
            actions.cancelDownload();
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabled and unhooked before the call, so one tap yields exactly one installApp.
            downloadButton.setEnabled(false);
            downloadButton.setOnClickListener(null);
            actions.installApp(app);
        }
    };

    private View.OnClickListener installClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actions.openApp(app);
            startButton.setOnClickListener(null);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The uuid is the only state saved; onCreate reads it back under the same "UUID" key.
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.attach(this);
        // The flag is cleared before the retry so a later resume does not repeat it; build number
        // 3 matches the retries of both error dialogs.
        if (retryOnResume) {
            retryOnResume = false;
            actions.retryRequest(appId, 3);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            // Saved under the same uuid that onViewCreated restores from.
            controller.save(uuid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.detach();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.fragment_app_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showServerErrorDialog() {
        // Server-error dialog: retry reloads with build 3, the neutral button opens wireless
        // settings, and cancel only closes the dialog.
        MessageDialog
                .create(getString(ResourceIds.string.error),
                        getString(ResourceIds.string.server_connection_error),
                        getString(ResourceIds.string.retry),
                        getString(android.R.string.cancel),
                        getString(ResourceIds.string.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onPositive() {
                        actions.retryRequest(appId, 3);
                    }

                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }

                    @Override
                    public void onCancelled() {

                    }
                })
                .show(getFragmentManager(), "confirm");
    }

    private void showNetworkErrorDialog() {
        // Network-error dialog: the same retry and settings buttons, but the negative button
        // leaves through exit.
        MessageDialog
                .create(getString(ResourceIds.string.error),
                        getString(ResourceIds.string.no_network_error),
                        getString(ResourceIds.string.retry),
                        getString(ResourceIds.string.exit),
                        getString(ResourceIds.string.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onPositive() {
                        actions.retryRequest(appId, 3);
                    }

                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }

                    @Override
                    public void onCancelled() {
                        exit();
                    }
                })
                .show(getFragmentManager(), "confirm");
    }

    protected void openWirelessSettings() {
        // Request code 1010 is the one onActivityResult turns into a retry on the next resume.
        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1010);
    }

    protected void exit() {
        // Restarts the activity class given by ResourceProvider with CLEAR_TOP, which drops the
        // activities above it, and adds EXIT=true for that activity to read.
        Intent intent = new Intent(getContext(), ResourceProvider.INSTANCE.getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Cancelled results go straight to super, except for 1010, which reaches the switch
        // whatever its result code.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 1010) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case 1010:
                    // Settings answers RESULT_CANCELED before onResume, while save has unhooked
                    // the actions, so the retry waits for onResume.
                    retryOnResume = true;
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

}
