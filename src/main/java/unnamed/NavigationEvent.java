/*
 * Mutable holder pairing an int path with an AppInfo; both fields are public.
 */
package unnamed;

public class NavigationEvent {
    public int path;
    public AppInfo info;
}
