/*
 * A process-wide, ordered list of preference providers that SettingsFragment turns into sections
 * of the settings screen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public enum PreferenceProviderRegistry {
    INSTANCE;

    private List<PreferenceProvider> providers = new ArrayList<>();

    /**
     * Providers are kept in registration order, and duplicates are not checked.
     */
    public void register(PreferenceProvider provider) {
        providers.add(provider);
    }

    public List<PreferenceProvider> getProviders() {
        // Returns the live list, not a copy.
        return providers;
    }
}
