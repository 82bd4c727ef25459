/*
 * Declares the SIP video controls: starting a subscriber's session from a settings id, choosing a
 * camera, attaching a preview, pausing, resuming, reading the video spec and reporting through one
 * listener.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Обеспечивает работу SIP, в том числе аутентификацию и инициализацию соединения.
 */
public interface SipController extends BidirectionalCallbacks {

    // username-id абонента
    void startSession(
            @NonNull String username,
            int configId
    );

    Integer selectChannel(CameraDevice channel);

    Integer setPreviewSurface(@NonNull Object surface);

    void refreshDevices();

    List<CameraDevice> getChannels();

    Integer pause();

    Integer resume();

    VideoSpec getVideoSpec();

    void setListener(@NonNull Callback2<Integer, Integer> listener);

}
