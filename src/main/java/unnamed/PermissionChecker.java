/*
 * Subclasses name their permissions, and hasPermissions checks each one against the stored
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks the runtime permissions a part needs. setContext must run before hasPermissions.
 */
public abstract class PermissionChecker {

    private Context context;

    public abstract String[] getRequiredPermissions();

    public boolean hasPermissions() {
        // Stops at the first permission not granted; an empty list counts as all granted.
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * hasPermissions needs setContext again after this.
     */
    public void destroy() {
        context = null;
    }
}
