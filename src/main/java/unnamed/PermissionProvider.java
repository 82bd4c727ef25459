/*
 * Declares external storage write access as the only permission the startup check requires.
 */
package unnamed;

import android.Manifest;

public class PermissionProvider extends PermissionChecker {

    @Override
    public String[] getRequiredPermissions() {

        return new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

}
