package unnamed;

import android.support.v4.app.DialogFragment;

public interface NewMessagesRouter2 extends ProfileRouter {

    /**
     * Called when the dialog should close: from the OK button and after the list has been cleared.
     */
    void routeToDone(DialogFragment dialog);

}
