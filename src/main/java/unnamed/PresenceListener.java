/*
 * Callback that receives a channel's raw status text when PresenceManager reports a change.
 */
package unnamed;

public interface PresenceListener {
    void onPresenceChanged(WebSocketChannelParams params, String status);
}
