/*
 * Callback that receives a new follower count as a plain int.
 */
package unnamed;

public interface CountListener2 {
    void onCountChanged(int count);
}
