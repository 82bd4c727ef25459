/*
 * Stores any value by serializing it with ObjectSerializer and keeping the bytes under the key as
 * single-line Base64 text; get reverses both steps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

/**
 * Keeps serializable values in the default shared preferences, as Base64 text.
 */
public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void put(String key, Object value) {
        // apply writes to disk asynchronously, but a get right after it already sees the new
        // value.
        preferences.edit()
                .putString(key, Base64.encodeToString(ObjectSerializer.serialize(value), Base64.NO_WRAP))
                .apply();
    }

    /**
     * Null when the key was never stored.
     */
    public Object get(String key) {
        String data = preferences.getString(key, null);
        return data == null ? null : ObjectSerializer.deserialize(Base64.decode(data, Base64.NO_WRAP));
    }

    public void destroy() {
        preferences = null;
    }
}
