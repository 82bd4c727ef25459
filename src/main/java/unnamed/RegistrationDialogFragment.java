/*
 * Base for the retained registration dialogs. It ties each screen to a SessionController restored
 * by uuid, which is attached on resume and saved on pause. Integer result codes are turned into
 * error screens or router navigation. Permission requests and returns from the settings screens
 * are answered. Most of those answers are stored in pendingAction and run only at the next
 * onResume, after the configurator is attached again. Subclasses supply the three error views and
 * may override onStateChanged to show progress. The host activity must implement
 * RegistrationRouter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public abstract class RegistrationDialogFragment extends DialogFragment implements RegistrationListener {

    /**
     * Each forward path ends in navigator.start(), so it must be set through setNavigator before
     * any result arrives.
     */
    protected Startable navigator;
    /**
     * Key of the SessionController kept across recreation. It comes from withUuid before onCreate,
     * or from the saved Bundle under "UUID".
     */
    private String configUuid;
    /**
     * Holds one deferred action, which the next onResume runs and clears. A newer result
     * overwrites an earlier one that has not run yet.
     */
    private Runnable pendingAction;
    protected SessionController configurator; //state saver
    protected RegistrationRouter router;
    /**
     * Set only by result code 1 while a network is available. It decides whether exit reports a
     * server error to the router or just finishes the activity.
     */
    private boolean serverError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes: the fields survive, and onCreate is not called
        // again for the same instance.
        setRetainInstance(true);

        // When a Bundle is given, its value replaces the field even if it is null, and the check
        // below then throws.
        if (savedInstanceState != null) {
            configUuid = savedInstanceState.getString("UUID");
        }

        if (configUuid == null || configUuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        configurator = SessionController.restore(configUuid);
    }

    public void setNavigator(Startable navigator) {

        this.navigator = navigator;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // onResult and exit use the router for navigation, so a host activity without it is
        // rejected here.
        if (context instanceof RegistrationRouter) {
            router = (RegistrationRouter) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement RegistrationRouterContract");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only detaches; the session was saved under configUuid in onPause.
        configurator.detach();
        configurator = null;
        navigator = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving here keeps the session reachable through SessionController.restore(configUuid)
        // when the fragment is created again.
        configurator.saveState(configUuid);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("UUID", configUuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog fragment, the dialog's dismiss message is cleared first, so
        // destroying the view does not dismiss the retained fragment.
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Hands control to the navigator. The retry button, settings returns and deferred actions use
     * it.
     */
    protected void proceedToNext() {

        navigator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1010 is shared by the app settings and wireless settings screens, so
        // returning from either resumes the flow.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Settings screens answer RESULT_CANCELED. The start waits for onResume: until
                // attach runs again the starter drops it.
                case 1010:
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            proceedToNext();
                        }
                    };
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            switch (requestCode) {
                case 1010:
                    // A return that was not cancelled proceeds at once instead of waiting for
                    // onResume.
                    proceedToNext();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Codes 1001 and 1002 come from onPermissionsResult, and any other code is ignored. Both defer
     * their action to onResume, when the configurator is attached again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // An empty grantResults counts as all granted, since the loop then never clears
                // the flag.
                boolean isAllPermissionsGranted = true;
                for (int i : grantResults) {
                    isAllPermissionsGranted &= (i == PackageManager.PERMISSION_GRANTED);
                }
                if (isAllPermissionsGranted) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            navigator.start();
                        }
                    };
                } else {
                     // When a 1001 request is denied, a message dialog sends the user to the app
                     // settings page on OK or on cancel. The return from there arrives as 1010 and
                     // proceeds.
                     pendingAction = new Runnable() {
                         @Override
                         public void run() {
                             MessageDialog.create(ErrorCode.INSUFFICIENT_PERMISSIONS.getValue(),
                                     ErrorCode.ACCESS_MEMORY.getValue(),
                                     getResources().getString(android.R.string.ok))
                                     .setListener(new MessageDialog.MessageListener() {

                                         @Override
                                         public void onPositive() {

                                            openAppSettings();
                                         }

                                         @Override
                                         public void onNeutral() {

                                         }

                                         @Override
                                         public void onCancelled() {

                                            openAppSettings();
                                         }
                                     }).show(getFragmentManager(), "confirm");
                         }
                     };
                }
                break;
            case 1002:
                // Under 1002 the flow goes on whether or not the permissions were granted; both
                // branches start the navigator.
                boolean all = true;
                for (int i : grantResults) {
                    all &= (i == PackageManager.PERMISSION_GRANTED);
                }
                if (all) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            navigator.start();
                        }
                    };
                } else {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            navigator.start();
                        }
                    };
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        configurator.attach(this);

        if (pendingAction != null) {
            // The field is cleared before the action runs, so an action that stores a new
            // pendingAction keeps it for the next resume.
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Opens this app's system details page, where permissions can be granted by hand; the result
     * comes back under 1010.
     */
    private void openAppSettings() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 1010);
    }

    protected void openWirelessSettings() {

        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivityForResult(intent, 1010);

    }

    /**
     * Must be called before the fragment is created, since onCreate throws when no uuid is
     * present. Returns this for chaining.
     */
    public RegistrationDialogFragment withUuid(String uuid) {

        configUuid = uuid;

        return this;
    }

    protected abstract void showServerErrorUi();

    protected abstract void showNetworkErrorUi();

    protected abstract void showStorageErrorUi();

    protected void exit() {

        if (serverError) {

            router.exitByServerConnectionError();

        } else {

            getActivity().finish();
        }
    }

    /**
     * permissions must hold at least one entry, because the first is checked. fallbackQuery picks
     * 1001, whose denial leads to app settings; otherwise 1002, which proceeds either way.
     */
    @Override
    public void onPermissionsResult(String[] permissions, boolean fallbackQuery) {

        boolean showStorageRequestRationale = shouldShowRequestPermissionRationale(permissions[0]);
        if (showStorageRequestRationale) {
            requestPermissions(permissions, fallbackQuery ? 1001 : 1002);
        } else {
            requestPermissions(permissions, fallbackQuery ? 1001 : 1002);
        }
    }

    @Override
    public void onResult(Integer state) {

        // Cleared on every result, so exit reports a server error only when the latest result was
        // one.
        serverError = false;
        // Codes as RegistrationPresenter sends them: 0 storage, 1 connection, 2 app update, 3
        // registration, 4 login. Other values are ignored, and a null state throws when it is
        // unboxed.
        switch (state) {
            case 0:

                showStorageErrorUi();
                break;

            case 1:

                // Code 1 is split by current connectivity. With a network up, the fault is put on
                // the server, and only then does exit report it.
                if (new NetworkChecker(getContext()).isNetworkAvailable()) {
                    serverError = true;
                    showServerErrorUi();
                } else {
                    showNetworkErrorUi();
                }
                break;

            case 2:

                router.updateApp();
                break;

            case 3:

                // Both success paths set the process-wide finished flag before the router
                // navigates.
                FinishedState.INSTANCE.setFinished(true);
                router.registrationSuccess();
                break;

            case 4:

                FinishedState.INSTANCE.setFinished(true);
                router.loginSuccess();
                break;
        }
    }

    @Override
    public void onResultObject(Object result) {

        onResult((Integer) result);
    }

    @Override
    public void convert(Object state) {

        onStateChanged((RegistrationState) state);
    }

    /**
     * Empty hook for progress values; subclasses override it to show them.
     */
    public void onStateChanged(RegistrationState state) {

    }
}
