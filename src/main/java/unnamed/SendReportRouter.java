/*
 * Navigation the host supplies for cancelling or finishing the report dialog.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface SendReportRouter {
    void routeToCancel(DialogFragment fragment);

    void routeToDone(DialogFragment fragment);
}
