/*
 * Supplies one settings section: an optional category, its preferences, and for each preference
 * index the key it depends on.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.util.List;

public interface PreferenceProvider {
    PreferenceCategory createCategory(Context context);

    List<Preference> createPreferences(Context context);

    String getDependency(int index);
}
