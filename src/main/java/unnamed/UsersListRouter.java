/*
 * Router the host activity supplies; adds an exit route.
 */
package unnamed;

public interface UsersListRouter extends ProfileRouter2 {
    void routeToExit();
}
