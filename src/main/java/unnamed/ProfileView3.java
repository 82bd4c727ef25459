/*
 * Outcome callbacks of a name change: success, or failure with an integer error code.
 */
package unnamed;

public interface ProfileView3 {
    void onNameChanged();
    void onError(int code);
}
