/*
 * Implemented by the host Context; receives "userId,socketUri" strings for the profile and abuse
 * screens.
 */
package unnamed;

public interface ChatInformationRouter {
    void routeToProfile(String userData);

    void routeToAbuse(String userData);
}
