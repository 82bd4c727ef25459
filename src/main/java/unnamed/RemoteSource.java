/*
 * Network side of startup: each call hands its result to the Callback2, the data through onFirst
 * or an Integer error code through onSecond, as RetrofitRemoteSource shows.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;

public interface RemoteSource extends BidirectionalCallbacks {

    void fetchLocation(LocationInfo locationInfo, @NonNull Callback2<LocationResponse, Integer> callback);

    void login(LoginRequest request, @NonNull Callback2<Device, Integer> callback);

    void fetchProfile(Device deviceInfo, @NonNull Callback2<User, Integer> callback);

    void registerDevice(DeviceProfile profile, @NonNull Callback2<Device, Integer> callback);

    void fetchProperties(@NonNull Callback2<HashMap<String, String>, Integer> callback);

}
