/*
 * Reverse-geocodes a Location with the platform Geocoder and reports the outcome through one of
 * the GeocodeCallback methods.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.List;

public class GeocodeHelper {

    private Geocoder geocoder;

    /**
     * Get addresses
     */
    public void reverseGeocode(@NonNull Location location, int maxResults, @NonNull GeocodeCallback callback) {
        // Without a geocoding service, onFailure is reported and no lookup is tried.
        if (!Geocoder.isPresent()) {
            callback.onFailure();
            return;
        }
        try {
            // geocoder stays null until setContext runs, so setContext must come first, and this
            // call blocks while the lookup runs. Invalid coordinates or maxResults map to
            // onInvalid; I/O errors map to onFailure.
            List<Address> addresses = geocoder.getFromLocation
                    (location.getLatitude(), location.getLongitude(), maxResults);
            callback.onAddresses(addresses);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onInvalid();
        }
    }

    public void setContext(Context context) {
        geocoder = new Geocoder(context);
    }
}
