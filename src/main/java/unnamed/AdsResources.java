package unnamed;

/** Aliases of R for the advert loading dialog. */
public final class AdsResources {
    public static final class LayoutIds {
        public static final int progress_plain = R.layout.progress_plain;
    }
    public static final class StyleIds {
        public static final int Theme_AppTheme_Dialog_Transparent = R.style.Theme_AppTheme_Dialog_Transparent;
    }
}
