package unnamed;

/** Aliases of R for the friends list. */
public final class ViewIds {
    public static final int btn_clear = R.id.btn_clear;
    public static final int btn_ok = R.id.btn_ok;
    public static final int rv_users_list = R.id.rv_users_list;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_title = R.id.tv_title;
}
