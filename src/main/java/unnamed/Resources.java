package unnamed;

/** Aliases of R for the splash and update screens. */
public final class Resources {
    /**
     * Holds R.string values, not view ids, despite the class name; these are the same four as in
     * ResourceIds.string.
     */
    public static final class Ids {
        public static final int no_network_error = R.string.no_network_error;
        public static final int retry = R.string.retry;
        public static final int server_connection_error = R.string.server_connection_error;
        public static final int settings = R.string.settings;
    }
    /**
     * Layout and Layouts each hold one R.layout id.
     */
    public static final class Layout {
        public static final int splash_custom_animation_centered = R.layout.splash_custom_animation_centered;
    }
    public static final class Layouts {
        public static final int update_image_inside_spinner_centered = R.layout.update_image_inside_spinner_centered;
    }
    /**
     * Overlaps Views: b_configure, b_exit, iv_splash and tv_error appear in both with the same
     * values. b_rertry holds R.id.b_retry, the same value as Views.b_retry.
     */
    public static final class View {
        public static final int b_configure = R.id.b_configure;
        public static final int b_exit = R.id.b_exit;
        public static final int b_rertry = R.id.b_retry;
        public static final int iv_spinner = R.id.iv_spinner;
        public static final int iv_splash = R.id.iv_splash;
        public static final int rl_error = R.id.rl_error;
        public static final int tv_error = R.id.tv_error;
    }
    public static final class Views {
        public static final int b_configure = R.id.b_configure;
        public static final int b_exit = R.id.b_exit;
        public static final int b_retry = R.id.b_retry;
        public static final int dc_loading = R.id.dc_loading;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_splash = R.id.iv_splash;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_error_title = R.id.tv_error_title;
    }
}
