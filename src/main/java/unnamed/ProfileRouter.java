package unnamed;

/**
 * Each argument is a user id and a sex joined by a comma, as in "42,f".
 */
public interface ProfileRouter {

    void routeToChat(String userIdAndSex);

    void routeToProfile(String userIdAndSex);

    void routeToAbuse(String userIdAndSex);
}
