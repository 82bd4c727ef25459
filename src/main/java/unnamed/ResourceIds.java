/*
 * Copies the R ids used by the market and app-detail screens into nested classes, one per resource
 * kind. Each constant has the same name and value as its R field, so code can refer to it through
 * these classes.
 */
package unnamed;

/** Aliases of R for the market and app-detail screens. */
public final class ResourceIds {
    /**
     * Ids from R.drawable, under a capitalised plural class name, unlike the three lowercase
     * classes below.
     */
    public static final class Drawables {
        public static final int btn_expand_less = R.drawable.btn_expand_less;
        public static final int btn_expand_more = R.drawable.btn_expand_more;
        public static final int ic_download = R.drawable.ic_download;
        public static final int ic_playmarket = R.drawable.ic_playmarket;
        public static final int ic_users = R.drawable.ic_users;
        public static final int img_no_picture = R.drawable.img_no_picture;
    }
    /**
     * View ids from R.id. This class and the next two use lowercase names, like R's own nested
     * classes.
     */
    public static final class id {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_installed = R.id.btn_installed;
        public static final int btn_read_more = R.id.btn_read_more;
        public static final int collapsing_toolbar = R.id.collapsing_toolbar;
        public static final int detail_teaser_text = R.id.detail_teaser_text;
        public static final int detail_text = R.id.detail_text;
        public static final int download_app = R.id.download_app;
        public static final int download_container = R.id.download_container;
        public static final int download_count = R.id.download_count;
        public static final int install_container = R.id.install_container;
        public static final int install_direct_progress = R.id.install_direct_progress;
        public static final int iv_play = R.id.iv_play;
        public static final int logo_img = R.id.logo_img;
        public static final int pager = R.id.pager;
        public static final int progressBar = R.id.progressBar;
        public static final int rv_screenshots = R.id.rv_screenshots;
        public static final int sf_app_video = R.id.sf_app_video;
        public static final int start_app = R.id.start_app;
        public static final int tabs = R.id.tabs;
    }
    /**
     * Layout ids from R.layout.
     */
    public static final class layout {
        public static final int fragment_app_detail = R.layout.fragment_app_detail;
        public static final int fragment_market = R.layout.fragment_market;
    }
    /**
     * String ids from R.string. The same four ids also appear in Resources.Ids.
     */
    public static final class string {
        public static final int error = R.string.error;
        public static final int exit = R.string.exit;
        public static final int no_network_error = R.string.no_network_error;
        public static final int retry = R.string.retry;
        public static final int server_connection_error = R.string.server_connection_error;
        public static final int settings = R.string.settings;
    }
}
