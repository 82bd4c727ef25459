/*
 * Copies the R ids used by the list dialogs into nested classes for layouts, the dialog style and
 * views, under R's own names.
 */
package unnamed;

/** Aliases of R for the list dialogs. */
public final class Resources2 {
    public static final class LayoutIds {
        public static final int choose_item_dialog = R.layout.choose_item_dialog;
        public static final int list_text_item = R.layout.list_text_item;
    }
    /**
     * Holds the same style id as ProfileResources.Styles.Theme_AppTheme_Dialog.
     */
    public static final class StyleIds {
        public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
    }
    public static final class ViewIds {
        public static final int iv_icon = R.id.iv_icon;
        public static final int tv_text = R.id.tv_text;
    }
}
