package unnamed;

import android.location.Location;

public interface LocationObserver {
    /**
     * on client connection state changed
     *
     * @param connected new connection state
     */
    void onConnectionChanged(boolean connected);

    /**
     * on location changed
     *
     * @param location new location
     */
    void onLocation(Location location);

    /**
     * Sent when tracking or the tracker is switched off. It is separate from
     * onConnectionChanged(false).
     */
    void onDisconnected();
}
