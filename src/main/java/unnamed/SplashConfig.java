/*
 * Enum singleton of drawable resource ids for a splash screen, preset from SDK_Resources; setters
 * return the instance so calls chain, as in
 * SplashConfig.INSTANCE.setSplashRes(a).setProgressAnimRes(b).
 */
package unnamed;

import android.support.annotation.DrawableRes;

public enum SplashConfig {

    INSTANCE;

    @DrawableRes
    private int splashRes = SDK_Resources.Drawables.splash;
    @DrawableRes
    private int shutterRes = SDK_Resources.Drawables.shutter;
    @DrawableRes
    private int progressAnimRes = SDK_Resources.Drawables.progress_custom_animation;
    private int[] loadingRes = new int[]{SDK_Resources.Ids.loading};
    private int[] progressBackRes = new int[]{SDK_Resources.Drawables.progress_back_light,
            SDK_Resources.Drawables.progress_back_dark,
            SDK_Resources.Drawables.progress_back_light};
    private byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    /**
     * Replaces the preset; it takes effect for anyone reading getSplashRes afterwards.
     */
    public SplashConfig setSplashRes(@DrawableRes int splashRes) {
        this.splashRes = splashRes;
        return this;
    }

    public SplashConfig setProgressAnimRes(@DrawableRes int progressAnimRes) {
        this.progressAnimRes = progressAnimRes;
        return this;
    }

    /**
     * Returns the stored array itself, so a caller's writes change what later callers see.
     */
    public byte[] getSalt() {
        return salt;
    }

    public int getSplashRes() {
        return splashRes;
    }

    public int getProgressAnimRes() {
        return progressAnimRes;
    }
}
