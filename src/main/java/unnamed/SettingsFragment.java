/*
 * Builds the settings screen in code from each registered provider, in registration order. Each
 * provider gives either a category with its preferences or loose preferences placed on the screen,
 * and dependencies are applied last.
 */
package unnamed;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.annotation.Nullable;

import java.util.List;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);
        for (PreferenceProvider provider : PreferenceProviderRegistry.INSTANCE.getProviders()) {
            PreferenceCategory category = provider.createCategory(getActivity());
            List<Preference> preferences = provider.createPreferences(getActivity());
            // A null category puts the provider's preferences straight onto the screen.
            if (category != null) {
                // The category joins the screen before its children, so they are added to a group
                // already attached to this fragment's preference manager.
                screen.addPreference(category);
                if (preferences != null) {
                    for (Preference preference : preferences) {
                        category.addPreference(preference);
                    }
                }
            } else {
                if (preferences != null) {
                    for (Preference preference : preferences) {
                        screen.addPreference(preference);
                    }
                }
            }

            if (preferences != null) {
                for (int i = 0; i < preferences.size(); i++) {
                    Preference preference = preferences.get(i);
                    // getDependency(i) matches the i-th preference in the list from
                    // createPreferences, and null leaves that preference independent. Dependencies
                    // are set only after the provider's preferences are on the screen.
                    String dependency = provider.getDependency(i);
                    if (dependency != null) {
                        preference.setDependency(dependency);
                    }
                }
            }
        }
    }
}
