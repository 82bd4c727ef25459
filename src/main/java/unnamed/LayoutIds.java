package unnamed;

/** Aliases of R for the friends list. */
public final class LayoutIds {
    public static final int friends_list = R.layout.friends_list;
}
