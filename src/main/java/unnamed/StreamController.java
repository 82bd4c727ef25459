/*
 * Declares controls for one media stream: starting it from a URI, attaching a video window,
 * pausing, resuming and reporting to one listener.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Обеспечивает работу медиа-потока, в том числе инициализацию соединения.
 */
public interface StreamController extends BidirectionalCallbacks {

	Integer startStream(@NonNull String uri);

    void refreshDevices();

    Integer setVideoWindow(@NonNull Object surface);

    Integer resume();

    Integer pause();

    void setListener(@NonNull Callback2<Integer, Void> listener);

}
