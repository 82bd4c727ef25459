package unnamed;

/** Aliases of R for the search filter dialog. */
public final class CoreResources {
    public static final class style {
        public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
    }
}
