/*
 * Callbacks for a reverse-geocode result: addresses, invalid input, or failure.
 */
package unnamed;

import android.location.Address;

import java.util.List;

public interface GeocodeCallback {

    void onAddresses(List<Address> addresses);

    void onInvalid();

    void onFailure();

}
