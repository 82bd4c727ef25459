/*
 * Seeds TtsState from the stored "tts_setting" flag, which defaults to true. It then registers a
 * settings provider that builds a text-to-speech category with one switch bound to that same key.
 * Toggling the switch updates TtsState at once, and the TtsManager prompts write false to this key
 * when the failure limit is reached.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import java.util.ArrayList;
import java.util.List;

public class TtsSetup {
    public static void init(Context context) {
        // Read before any provider exists, so speech requests see the saved choice from the first
        // call; true matches the switch's default value.
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tts_setting", true);
        TtsState.INSTANCE.setEnabled(enabled);

        PreferenceProvider preferenceProvider = new PreferenceProvider() {
            @Override
            public PreferenceCategory createCategory(Context context) {
                PreferenceCategory category = new PreferenceCategory(context);
                category.setTitle(TtsTexts.TTS_SETTINGS.getValue());
                category.setKey("tts");
                return category;
            }

            @Override
            public List<Preference> createPreferences(Context context) {
                List<Preference> preferences = new ArrayList<>();

                SwitchPreference ttsPreference = new SwitchPreference(context);
                ttsPreference.setTitle(TtsTexts.TEXT_TO_SPEECH.getValue());
                ttsPreference.setDefaultValue(true);
                ttsPreference.setKey("tts_setting");
                ttsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean enabled = (boolean) o;
                        TtsState.INSTANCE.setEnabled(enabled);
                        // Returning true lets the preference framework store the new value.
                        return true;
                    }
                });
                preferences.add(ttsPreference);

                return preferences;
            }

            @Override
            public String getDependency(int i) {
                // No dependency for any index.
                return null;
            }
        };
        PreferenceProviderRegistry.INSTANCE.register(preferenceProvider);
    }
}
