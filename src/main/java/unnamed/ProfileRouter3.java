/*
 * Navigation the host activity provides to the profile dialogs: closing a dialog and handling an
 * avatar tap.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface ProfileRouter3 {
    void routeToDone(DialogFragment dialogFragment);
    void avatarClick();
}
