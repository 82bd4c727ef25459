/*
 * Singleton holding the drawable resource IDs for the player's buttons and camera icons, read
 * through getters only.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public enum PlayerIcons {
    INSTANCE;

    @DrawableRes
    private int playIcon;
    @DrawableRes
    private int stopIcon;
    @DrawableRes
    private int fullscreenIcon;
    @DrawableRes
    private int fullscreenExitIcon;
    @DrawableRes
    private int streamIcon;
    @DrawableRes
    private int cameraRearIcon;
    @DrawableRes
    private int cameraFrontIcon;

    {
        // The instance initializer runs once, when INSTANCE is created on first use of the enum;
        // with no setters present, these IDs stay fixed for the life of the process.
        playIcon = AppResources2.DrawableIds.btn_play;
        stopIcon = AppResources2.DrawableIds.btn_stop;
        fullscreenIcon = AppResources2.DrawableIds.btn_fullscreen;
        fullscreenExitIcon = AppResources2.DrawableIds.btn_fullscreen_exit;
        streamIcon = AppResources2.DrawableIds.btn_stream;
        cameraRearIcon = AppResources2.DrawableIds.ic_camera_rear;
        cameraFrontIcon = AppResources2.DrawableIds.ic_camera_front;
    }

    /**
     * Each getter returns the stored ID, ready for a drawable resource parameter such as
     * ImageView.setImageResource.
     */
    public int getPlayIcon() {
        return playIcon;
    }

    public int getStopIcon() {
        return stopIcon;
    }

    public int getFullscreenIcon() {
        return fullscreenIcon;
    }

    public int getFullscreenExitIcon() {
        return fullscreenExitIcon;
    }

    public int getStreamIcon() {
        return streamIcon;
    }

    public int getCameraRearIcon() {
        return cameraRearIcon;
    }

    public int getCameraFrontIcon() {
        return cameraFrontIcon;
    }
}
