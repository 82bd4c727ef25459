/*
 * Process-wide id-to-Attachable map; register replaces duplicates, and take returns an entry once,
 * removing it, or null if absent.
 */
package unnamed;

import java.util.HashMap;

public enum CallbackRegistry
{
    INSTANCE;

    private HashMap<String, Attachable> callbacks = new HashMap<>();

    public void register(String id, Attachable callback) {
        callbacks.put(id, callback);
    }

    public Attachable take(String id) {
        Attachable callback = callbacks.get(id);
        callbacks.remove(id);
        return callback;
    }
}
