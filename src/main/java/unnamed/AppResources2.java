/*
 * Holders of R ids for the video screens, grouped by resource type; each field holds the id, not
 * the resource itself.
 */
package unnamed;

/** Aliases of R for the video stream and watch-video screens. */
public final class AppResources2 {
    /**
     * Drawable ids, applied with setImageResource or setBackgroundResource.
     */
    public static final class DrawableIds {
        public static final int bg_fullscreen = R.drawable.bg_fullscreen;
        public static final int btn_fullscreen = R.drawable.btn_fullscreen;
        public static final int btn_fullscreen_exit = R.drawable.btn_fullscreen_exit;
        public static final int btn_play = R.drawable.btn_play;
        public static final int btn_stop = R.drawable.btn_stop;
        public static final int btn_stream = R.drawable.btn_stream;
        public static final int ic_camera_front = R.drawable.ic_camera_front;
        public static final int ic_camera_rear = R.drawable.ic_camera_rear;
    }
    /**
     * View ids for findViewById. pb_loading reads the same R.id field as
     * AppResources.id.pb_loading, so the two values match.
     */
    public static final class Ids {
        public static final int ib_fullscreen = R.id.ib_fullscreen;
        public static final int ib_fullscreen_exit = R.id.ib_fullscreen_exit;
        public static final int ib_play = R.id.ib_play;
        public static final int ib_stop = R.id.ib_stop;
        public static final int ib_stream = R.id.ib_stream;
        public static final int pb_loading = R.id.pb_loading;
        public static final int sf_player = R.id.sf_player;
    }
    /**
     * Layout ids for setContentView or LayoutInflater.inflate.
     */
    public static final class Layouts {
        public static final int stream_video = R.layout.stream_video;
        public static final int watch_video = R.layout.watch_video;
    }
    /**
     * Same value as AppResources.StringIds.server_connection_error, since both read
     * R.string.server_connection_error.
     */
    public static final class Strings {
        public static final int server_connection_error = R.string.server_connection_error;
    }
}
