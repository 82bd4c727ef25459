/*
 * Constant copies of resource ids from R, grouped as view ids and layout ids, so report dialog
 * code can refer to them through this class; each value equals its R counterpart.
 */
package unnamed;

/** Aliases of R for the report dialog. */
public final class UiResources {
    public static final class Ids {
        public static final int btn_apply = R.id.btn_apply;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int pb_loading = R.id.pb_loading;
        public static final int til_comment = R.id.til_comment;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_title = R.id.tv_title;
    }
    public static final class LayoutIds {
        public static final int send_report_layout = R.layout.send_report_layout;
    }
}
