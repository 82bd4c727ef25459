/*
 * Camera operations the presenter calls, each answering through a Callback2: onFirst carries the
 * result and onSecond an integer status code. getRequiredPermissions returns directly and lists
 * what a status-0 answer asks the view to request.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

public interface CameraSource extends BidirectionalCallbacks {
    void getStreamPresence(int rotation,
                           @NonNull Callback2<VStreamPresence, Integer> callback);

    void connectStream(@NonNull Object surface,
                       @NonNull Callback2<Object, Integer> callback);

    void openCamera(@NonNull CameraModel cameraModel,
                    int rotation,
                    @NonNull Callback2<VStreamPresence, Integer> callback);

    void login(@NonNull User user,
               @NonNull Callback2<Object, Integer> callback);

    String[] getRequiredPermissions();

    void loadCameraList(@NonNull Callback2<List<CameraModel>, Integer> callback);

    void checkStatus(@NonNull Callback2<Object, Integer> callback);

    void checkStatusPending(@NonNull Callback2<Object, Integer> callback);
}
