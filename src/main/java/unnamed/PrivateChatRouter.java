/*
 * Navigation that ChatFragment's host activity must provide for its route events.
 */
package unnamed;

import android.support.v4.app.Fragment;

public interface PrivateChatRouter {
    void routeToProfile(String userInfo);

    void routeToLevelUp();

    void routeToAddAttachment(Fragment sourceFragment, int requestCode);

    void routeToExit();
}
