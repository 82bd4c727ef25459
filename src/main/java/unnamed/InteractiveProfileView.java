/*
 * A profile view that also takes a listener for user action events.
 */
package unnamed;

public interface InteractiveProfileView extends ProfileView2 {
    void setListener(UserActionListener listener);
}
