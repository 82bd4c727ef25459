package unnamed;

import android.support.annotation.NonNull;

/**
 * On-device side of startup: session storage, permissions, and the locally stored device profile.
 */
public interface LocalSource extends BidirectionalCallbacks {

    void saveSession(@NonNull Device deviceInfo);

    String[] getRequiredPermissions();

    void checkLocalSession(@NonNull Callback2<DeviceProfile, Integer> callback);
}
