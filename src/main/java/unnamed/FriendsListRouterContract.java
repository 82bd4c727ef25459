/*
 * Routes for the list dialog, plus a call made when the dialog is finished.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface FriendsListRouterContract extends ProfileRouter2 {

    void routeToDone(DialogFragment dialog);
}
