/*
 * Sends this app's effective presence over a web socket. publish and retract update
 * PresenceManager's level table, and when the result differs from before they send it on the
 * ConnectionManager connection for queue id_presence, with id from the current settings. setStore
 * must be called before any of these methods.
 */
package unnamed;

import android.support.annotation.NonNull;

public class PresenceSinkImpl<P extends Presence> implements PresenceSink<P> {
    private ConnectionManager store;

    public void setStore(ConnectionManager store) {
        this.store = store;
    }

    public void destroy() {
    }

    @Override
    @SafeVarargs
    public final void publish(@NonNull P... presences) {
        String id = PresenceState.INSTANCE.getSettings().getId();
        // An empty or null own id, or an empty argument list, throws IllegalArgumentException.
        if (id != null && !id.isEmpty()) {
            if (presences.length < 1) {
                throw new IllegalArgumentException("А где сам(и) статус(ы)?");
            } else {
                // TimedPresence equality includes the start time, so new objects at the same top
                // level normally count as a change; calling setForeground twice sends twice.
                Presence before = PresenceManager.INSTANCE.getCurrentStatus();
                Presence after = PresenceManager.INSTANCE.addLevels(presences);
                // send only when the effective status changed
                if (!before.equals(after)) {
                    this.store.acquireConnection(PresenceState.INSTANCE.getSettings()
                            .withQueueId(id + "_presence"))
                            .send(after,true);
                }

            }
        } else {
            throw new IllegalArgumentException("Нужно обязательно указать свой ИД");
        }
    }

    @Override
    @SafeVarargs
    public final void retract(@NonNull P... presences) {
        String id = PresenceState.INSTANCE.getSettings().getId();
        if (id == null) {
            throw new IllegalArgumentException("Нужно обязательно указать свой ИД");
        } else if (presences.length < 1) {
            throw new IllegalArgumentException("А где сам(и) статус(ы)?");
        } else {
            Presence before = PresenceManager.INSTANCE.getCurrentStatus();
            Presence after = PresenceManager.INSTANCE.removeLevels(presences);
            if (!before.equals(after)) {
                // The second send argument is true unless removal left the effective level at 0.
                this.store.acquireConnection(PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence"))
                        .send(after, after.getLevel() != 0);
            }
        }
    }

    @Override
    public void clearStatus() {
        String id = PresenceState.INSTANCE.getSettings().getId();
        if (id == null) {
            throw new IllegalArgumentException("Нужно обязательно указать свой ИД");
        } else {
            WebSocketClient client = this.store.acquireConnection(PresenceState.INSTANCE.getSettings().withQueueId(id + "_presence"));
            // Only the client's queue is cleared; PresenceManager's levels stay unchanged.
            if (client != null) {
                client.clearQueue();
            }

        }
    }
}
