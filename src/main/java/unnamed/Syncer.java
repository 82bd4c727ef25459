/*
 * Turns LocationTracker events into location answers. requestLocation checks permission through
 * the provider, stores the callback and registers as a listener. Each fix is reverse geocoded to
 * at most one address and delivered as a LocationInfo through onFirst. The callback is not cleared
 * after delivery, so every fix produces another onFirst until unsubscribe or destroy.
 */
package unnamed;

import android.location.Address;
import android.location.Location;

import java.util.List;

public class Syncer implements LocationObserver, PermissionHelper {

    private Callback2<LocationInfo, Integer> callback;
    private LocationTracker locationTracker;
    private GeocodeHelper geocoder;
    private PermissionChecker provider;

    public Syncer() {
        locationTracker = AppModule.INSTANCE.getLocationTracker();
        geocoder = AppModule.INSTANCE.getGeocoder();
    }

    /**
     * Connection state is ignored; disconnects arrive through onDisconnected.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        //do nothing
    }

    @Override
    public void onLocation(final Location location) {

        // Asks for one address. onInvalid delivers nothing, so the caller gets no answer for that
        // fix.
        geocoder.reverseGeocode(location, 1, new GeocodeCallback() {
            @Override
            public void onInvalid() {

            }

            @Override
            public void onAddresses(List<Address> addresses) {

                if (callback != null) {
                    LocationInfo info = new LocationInfo();
                    // Only the first address is used; an empty list still yields a LocationInfo
                    // with coordinates alone.
                    if (addresses.size() > 0) {
                        info.setLatitude(location.getLatitude());
                        info.setLongitude(location.getLongitude());
                        info.setCountryCode(addresses.get(0).getCountryCode());
                        info.setLocality(addresses.get(0).getLocality());
                        info.setCountryName(addresses.get(0).getCountryName());

                    } else {
                        info.setLatitude(location.getLatitude());
                        info.setLongitude(location.getLongitude());
                    }
                    callback.onFirst(info);
                }


            }

            @Override
            public void onFailure() {
                // A geocoding failure falls back to a LocationInfo with coordinates only.
                if (callback != null) {
                    LocationInfo info = new LocationInfo();
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    callback.onFirst(info);
                }

            }
        });
    }

    public void setProvider(PermissionChecker provider) {
        this.provider = provider;
    }

    /**
     * Unlike unsubscribe, this also drops the provider, so a later requestLocation answers
     * onSecond(null).
     */
    public void destroy() {
        callback = null;
        provider = null;
        locationTracker.removeListener(this);
    }

    @Override
    public void onDisconnected() {
        if (callback != null)
            callback.onSecond(0);
    }

    @Override
    public void unsubscribe() {
        callback = null;
        locationTracker.removeListener(this);
    }

    /**
     * Requires setProvider to have run first.
     */
    @Override
    public String[] getRequiredPermissions() {
        return provider.getRequiredPermissions();
    }

    /**
     * Answers onSecond(1) when permissions are missing and onSecond(null) when no provider is set;
     * onDisconnected sends 0.
     */
    @Override
    public void requestLocation(Callback2<LocationInfo, Integer> callback) {
        if (provider != null && locationTracker != null) {

            if (!provider.hasPermissions()) {
                callback.onSecond(1);
            } else {
                this.callback = callback;
                locationTracker.addListener(this);
            }

        } else
            callback.onSecond(null);
    }
}
