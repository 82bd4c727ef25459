/*
 * Copies the R ids used by the splash screen into nested classes: five drawables and one view id,
 * with R's names and values.
 */
package unnamed;

/** Aliases of R for the splash screen. */
public final class SDK_Resources {
    public static final class Drawables {
        public static final int progress_back_dark = R.drawable.progress_back_dark;
        public static final int progress_back_light = R.drawable.progress_back_light;
        public static final int progress_custom_animation = R.drawable.progress_custom_animation;
        public static final int shutter = R.drawable.shutter;
        public static final int splash = R.drawable.splash;
    }
    public static final class Ids {
        /**
         * Taken from R.id, unlike the drawables above.
         */
        public static final int loading = R.id.loading;
    }
}
