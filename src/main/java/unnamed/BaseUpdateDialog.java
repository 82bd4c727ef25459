/*
 * Base for a retained dialog that shows the state of an app update and acts on it. A
 * DownloadController is looked up by a UUID, which comes from setUuid or from saved state; it is
 * attached in onResume and saved back in onPause. View states and actions arrive through
 * UpdateStateListener and are applied on the UI thread. Subclass hooks redraw the view only when
 * the view mode changes, while an action either opens a URL or hands a downloaded APK to the
 * package installer, then finishes the activity. Subclass buttons reach the DownloadContract given
 * to setController through the protected helpers.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;

import java.io.File;

public abstract class BaseUpdateDialog extends DialogFragment implements UpdateStateListener {
    private DownloadController updateManager;
    private DownloadContract controller;
    /**
     * Starts as ERROR, so a first state that is already in ERROR mode draws nothing; only a change
     * of mode triggers a redraw.
     */
    private int lastViewMode = UpdateViewState.VIEW_MODE_ERROR;
    private String uuid;
    /** Set on the return from wireless settings: onResume retries once attach has hooked up the relay again. */
    private boolean retryOnResume;

    public void setController(DownloadContract controller) {
        this.controller = controller;
    }

    protected abstract void showError(boolean connected, @StringRes int message);

    /**
     * Both actions finish the host activity after starting the next screen. runOnUiThread lets
     * this method be called from any thread.
     */
    public void handleAction(final UpdateAction action) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (action.getType()) {
                    case UpdateAction.START_URL: {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getLocation())));
                        getActivity().finish();
                        break;
                    }
                    case UpdateAction.START_DOWNLOAD: {
                        // When DeviceCapabilities says an APK cannot be installed, the action is
                        // dropped and the activity stays open.
                        if (DeviceCapabilities.canInstallApk()) {
                            Intent intent = new Intent();
                            intent.setDataAndTypeAndNormalize(Uri.fromFile(new File(action.getLocation())), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent names the package installer activity explicitly instead
                            // of letting the system choose a handler.
                            intent.setComponent(new ComponentName("com.google.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"));
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    }
                }
            }
        });
    }

    public void handleViewState(final UpdateViewState viewState) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress changes within one mode do not pass this check; only a new mode is
                // drawn.
                if (lastViewMode != viewState.getViewMode()) {
                    switch (viewState.getViewMode()) {
                        case UpdateViewState.VIEW_MODE_NEW_VERSION: {
                            showNewVersion(viewState.isGoogleLinkAvailable(), viewState.isDirectLinkAvailable());
                            break;
                        }
                        case UpdateViewState.VIEW_MODE_LOADING: {
                            showLoading();
                            break;
                        }
                        case UpdateViewState.VIEW_MODE_ERROR: {
                            // Connectivity at the moment of drawing picks both the message and the
                            // flag passed to showError.
                            if (new NetworkChecker(getContext()).isConnected()) {
                                showError(true, Resources.Ids.server_connection_error);
                            } else {
                                showError(false, Resources.Ids.no_network_error);
                            }
                            break;
                        }
                    }

                    lastViewMode = viewState.getViewMode();
                }
            }
        });
    }

    protected abstract void showNewVersion(boolean google, boolean direct);

    public BaseUpdateDialog setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void onAction(final Object message) {
        handleAction((UpdateAction) message);
    }

    protected void openWirelessSettings() {
        // Request code 1011 routes the settings result to the retry branch of onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1011);
    }

    @Override
    public void onViewState(final Object message) {
        handleViewState((UpdateViewState) message);
    }

    protected abstract void showLoading();

    protected void startGoogleInstall() {
        controller.refreshUrl();
    }

    protected void startDirectDownload() {
        // The absolute path of the shared public Downloads directory is passed as the download
        // target.
        controller.startDownload(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    protected void cancelDownload() {
        controller.cancelDownload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for 1011 (settings answers RESULT_CANCELED) retries the direct download, from
        // onResume, since saveTo has unhooked the relay until then; other cancelled results go to
        // the superclass.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 1011) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case 1011: {
                    retryOnResume = true;
                    break;
                }
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the fragment and its fields across configuration changes.
        // The UUID is still written to the bundle for the case where the process is recreated.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }

        // Without a UUID the controller cannot be looked up, so creation fails at once; setUuid
        // must be called before the fragment is created.
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        // This lookup is paired with release in onDestroy.
        this.updateManager = DownloadController.getOrCreate(uuid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are nulled after release so the helpers no longer reach the controller.
        updateManager.release();
        updateManager = null;
        controller = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Because the instance is retained, clearing the dismiss message stops the dialog's
        // teardown on rotation from dismissing this fragment.
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with attach in onResume.
        updateManager.saveTo(uuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attach runs before the retry so that the restarted download's states reach this dialog.
        updateManager.attach(this);
        if (retryOnResume) {
            // The flag is cleared first, so the retry runs once per return from settings.
            retryOnResume = false;
            startDirectDownload();
        }
    }

    protected void exit() {
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads this value back when the fragment is rebuilt from saved state.
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }
}
