/*
 * Navigation contract the dialog's host implements; routeToDone receives the dialog to close.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface FollowersListRouter extends ProfileRouter2 {
	void routeToDone(DialogFragment dialogFragment);
}
