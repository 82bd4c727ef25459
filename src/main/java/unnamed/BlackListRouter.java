/*
 * Navigation host for the blocked list. routeToDone is called when the dialog's last row is
 * removed.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface BlackListRouter extends ProfileRouter2 {
  void routeToDone(DialogFragment fragment);
}
