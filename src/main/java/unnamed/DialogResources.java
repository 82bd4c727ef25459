package unnamed;

/** Aliases of R for the vote dialog. */
public final class DialogResources {
    public static final class StyleIds {
        public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
    }
}
