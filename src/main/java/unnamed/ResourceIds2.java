/*
 * Copies the R.drawable ids used by the photo screens into one nested class, under the same names
 * and values.
 */
package unnamed;

/** Aliases of R for the photo screens. */
public final class ResourceIds2 {
    public static final class drawable {
        public static final int btn_select_image = R.drawable.btn_select_image;
        public static final int btn_upload = R.drawable.btn_upload;
        public static final int ic_approved = R.drawable.ic_approved;
        public static final int ic_delete = R.drawable.ic_delete;
        public static final int ic_image_load_failed = R.drawable.ic_image_load_failed;
        public static final int ic_moderation = R.drawable.ic_moderation;
        public static final int ic_reload = R.drawable.ic_reload;
    }
}
