package unnamed;

/** Aliases of R for the friends list. */
public final class StyleIds {
    public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
}
