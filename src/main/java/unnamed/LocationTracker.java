/*
 * Wraps a Google Play services API client to deliver location to LocationObserver instances.
 * setContext must run first to build the client. Adding a listener or calling setActive(true)
 * connects it. onConnected then checks the device location settings, pushes the last known fix and
 * subscribes to periodic updates. Notifications go out on the worker thread over a copy of the
 * listener list. When the last listener is removed, updates are dropped and the client
 * disconnects. Settings and connection problems start a resolution activity and may then report a
 * disconnect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

import org.apache.android.ConnectionResolutionActivity;
import org.apache.android.PermissionResolutionActivity;

/**
 * Location tracker backed by the Google API client.
 * Sends connection state and location updates to registered observers.
 */
public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Plain ArrayList; every notification loop iterates over a copy, so a listener can add or
     * remove itself from inside a callback.
     */
    private ArrayList<LocationObserver> listeners = new ArrayList<>();
    /**
     * Null until setContext, and most methods use it, so setContext must be called first.
     */
    private GoogleApiClient apiClient;
    /**
     * Set by onConnected and cleared by onConnectionSuspended; addListener reports its current
     * value to each new listener.
     */
    private boolean connected;
    /**
     * Chooses whether resolution activities start plainly, or with ignoreResult followed by
     * switching tracking or activity off.
     */
    private boolean resolveErrors;

    @SuppressLint("MissingPermission")
    private void checkLocationSettings() {

        // Interval 5000 ms, fastest 50 ms. The second setPriority overrides the first, so the
        // request asks for balanced power accuracy. The same object is later used to subscribe.
        final LocationRequest request = new LocationRequest();
        request.setInterval(5000);
        request.setFastestInterval(50);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                setAlwaysShow(true).
                addLocationRequest(request);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient,
                        builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull final LocationSettingsResult result) {

                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        // Only with a connected client: the last known fix, if any, goes out first
                        // through onLocationChanged, so listeners get a position before the first
                        // periodic update.
                        if (apiClient.isConnected()) {
                            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                            if (lastLocation != null)
                                LocationTracker.this.onLocationChanged(lastLocation);

                            // Any exception while subscribing is logged and turned into
                            // onDisconnected for all listeners via setTracking(false).
                            try {
                                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                                        request,
                                        LocationTracker.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                                setTracking(false);
                            }
                        }

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        // Both branches start PermissionResolutionActivity with the settings
                        // PendingIntent. FLAG_ACTIVITY_NEW_TASK is needed because the client's
                        // context need not be an Activity.
                        PendingIntent resolution = status.getResolution();
                        if (resolveErrors)
                            apiClient.getContext().
                                    startActivity(new Intent(apiClient.getContext(), PermissionResolutionActivity.class).
                                            putExtra("resolution", resolution).
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        else {
                            // Without resolveErrors, the activity also gets ignoreResult, and
                            // listeners are told at once that tracking stopped.
                            apiClient.getContext().
                                    startActivity(new Intent(apiClient.getContext(), PermissionResolutionActivity.class).
                                            putExtra("resolution", resolution).
                                            putExtra("ignoreResult", true).
                                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            setTracking(false);
                        }
                        break;

                    // The settings cannot be fixed here, so listeners just get onDisconnected; any
                    // other status code is ignored.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        setTracking(false);
                        break;
                }
            }
        });
    }


    /**
     * true connects only when the client is neither connecting nor connected, so repeated calls do
     * not restart a connection. false leaves the client connected and only sends onDisconnected to
     * every listener on the worker thread.
     */
    public void setActive(boolean active) {
        if (active) {
            if (!apiClient.isConnecting() && !apiClient.isConnected())
                apiClient.connect();
        } else {

            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    for (LocationObserver listener : new ArrayList<>(listeners)) {
                        listener.onDisconnected();
                    }
                }
            });
        }
    }


    /**
     * set tracking status
     *
     * @param tracking true for start, false for stop
     */
    public void setTracking(boolean tracking) {
        // Starting re-runs the settings check, which subscribes only if the client is already
        // connected. Stopping removes no subscription and only notifies listeners.
        if (tracking) {
            checkLocationSettings();
        } else {

            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    for (LocationObserver listener : new ArrayList<>(listeners)) {
                        listener.onDisconnected();
                    }
                }
            });
        }
    }

    /**
     * add location listener for update location data
     *
     * @param listener listener for register
     */
    public void addListener(LocationObserver listener) {
        // Duplicates are not rejected: a listener added twice gets every event twice, and
        // removeListener takes out one copy per call.
        listeners.add(listener);

        // Called synchronously on the caller's thread, unlike later notifications, which come from
        // the worker.
        listener.onConnectionChanged(connected);

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!apiClient.isConnecting() && !apiClient.isConnected())
                    //if not connecting or connected request connection
                    apiClient.connect();
            }
        });

    }

    /**
     * remove listener
     *
     * @param listener listener for remove
     */
    public void removeListener(LocationObserver listener) {
        // Acts only when this call actually removed the listener and the list is now empty. Then,
        // on the main thread, updates are removed while the client is still connected, and the
        // client disconnects.
        if (listeners.remove(listener) && listeners.size() < 1)
            WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (apiClient.isConnected()) {
                        //if connected and no listeners are left
                        //then disconnect client
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, LocationTracker.this);
                        apiClient.disconnect();
                    }
                }
            });
    }


    /* GoogleClient callbacks */

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Set before the settings check and the notification, so a listener added from here on
        // already reads true.
        connected = true;
        LocationServices.FusedLocationApi.flushLocations(apiClient);
        checkLocationSettings();


        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                for (LocationObserver listener : new ArrayList<>(listeners)) {
                    listener.onConnectionChanged(true);
                }
            }
        });

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // With a resolution, its PendingIntent goes to ConnectionResolutionActivity; otherwise
        // only the error code does. Without resolveErrors, the activity also gets ignoreResult,
        // and setActive(false) sends onDisconnected to listeners.
        if (connectionResult.hasResolution()) {
            PendingIntent resolution = connectionResult.getResolution();

            if (resolveErrors)
                apiClient.getContext().
                        startActivity(new Intent(apiClient.getContext(), ConnectionResolutionActivity.class)
                                .putExtra("resolution", resolution).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            else {
                apiClient.getContext().
                        startActivity(new Intent(apiClient.getContext(), ConnectionResolutionActivity.class).
                                putExtra("resolution", resolution).
                                putExtra("ignoreResult", true).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                setActive(false);
            }
        } else {


            if (resolveErrors)
                apiClient.getContext().
                        startActivity(new Intent(apiClient.getContext(), ConnectionResolutionActivity.class)
                                .putExtra("errorCode", connectionResult.getErrorCode()).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            else {
                apiClient.getContext().
                        startActivity(new Intent(apiClient.getContext(), ConnectionResolutionActivity.class).
                                putExtra("errorCode", connectionResult.getErrorCode()).
                                putExtra("ignoreResult", true).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                setActive(false);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        // Cleared at once on the callback thread; listeners hear false later from the worker.
        connected = false;
        //call on worker thread
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                for (LocationObserver listener : new ArrayList<>(listeners)) {
                    listener.onConnectionChanged(false);
                }
            }
        });
    }

    /**
     * on location changed
     *
     * @param location new location
     */
    @Override
    public void onLocationChanged(final Location location) {


        //call listeners on worker thread
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // The list is copied when the worker runs, so a listener added after the post but
                // before the run also receives this fix.
                for (LocationObserver listener : new ArrayList<>(listeners)) {
                    listener.onLocation(location);
                }
            }
        });
    }

    /**
     * recreate api client for the given context
     *
     * @param context new context
     */
    public void setContext(Context context) {
        // Only a connected old client is disconnected, not one that is still connecting. The new
        // client is built but not connected; that waits for setActive(true) or addListener.
        if (apiClient != null && apiClient.isConnected())
            apiClient.disconnect();

        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }
}
