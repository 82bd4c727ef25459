/*
 * Navigation targets for the chat, profile and abuse screens, each given one id string.
 */
package unnamed;

public interface ProfileRouter2 {
    void routeToChat(String uid);
    void routeToProfile(String uid);
    void routeToAbuse(String uid);
}
