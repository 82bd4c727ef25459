/*
 * Single-method hook for starting a load, implemented by LoadFollowersPresenter and
 * BackgroundLoadTrigger.
 */
package unnamed;

public interface LoadTrigger {
    void fire();
}
