/*
 * Supplies the coarse and fine location permissions as the set PermissionChecker requires.
 */
package unnamed;

import android.Manifest;

public class LocationPermissions extends PermissionChecker {

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }
}
