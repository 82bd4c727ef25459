package unnamed;

/**
 * Commands from the list UI: retry a failed load, or refresh followers.
 */
public interface FollowersRefreshable {
    void retry();
    void refresh();
}
