/*
 * Holds a replaceable FollowersButtonListener target; the button controller sets it on attach and
 * clears it on detach or release.
 */
package unnamed;

public class ForwardingRouter implements FollowersButtonListener {
    private FollowersButtonListener delegate;

    public void setDelegate(final FollowersButtonListener delegate) {
        this.delegate = delegate;
    }

    public void destroy() {
        delegate = null;
    }
}
