/*
 * Callbacks extended with releasing one stream by its id.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface StreamHelper extends BidirectionalCallbacks {
    void releaseStream(@NonNull String streamId);
}
