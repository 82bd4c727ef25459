package unnamed;

/**
 * Each argument is a user id and a server URI joined by a comma, as in "42,srv".
 */
public interface ProfileRouter {

    void routeToChat(String userIdAndServerUri);

    void routeToProfile(String userIdAndServerUri);

    void routeToAbuse(String userIdAndServerUri);
}
