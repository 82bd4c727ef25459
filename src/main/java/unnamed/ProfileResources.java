/*
 * Copies the R ids used by the year picker into constants grouped by resource kind. Each constant
 * holds the same value as its R field.
 */
package unnamed;

/** Aliases of R for the year picker. */
public final class ProfileResources {
    public static final class Ids {
        public static final int recycler_view = R.id.recycler_view;
    }
    public static final class Layouts {
        public static final int choose_year_dialog = R.layout.choose_year_dialog;
        public static final int year_item = R.layout.year_item;
    }
    public static final class Styles {
        public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
    }
}
