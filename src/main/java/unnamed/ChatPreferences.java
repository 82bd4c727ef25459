/*
 * Connects two saved switches to ContactManager. init applies their stored values at start-up and
 * registers a provider that builds the "chat" settings category, whose switches write to the same
 * keys. The keys and defaults used here and in createPreferences match, so a value never saved
 * reads the same in both places: true for the first switch, false for the second.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import java.util.ArrayList;
import java.util.List;

public class ChatPreferences {
    public static void init(Context context) {
        // An unsaved value falls back to true, the same as the first switch's default.
        ContactManager.INSTANCE.setOnline(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "chat_message_tts_setting",
                        true
                )
        );

        ContactManager.INSTANCE.setPaused(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "chat_friends_only_message_tts_setting",
                        false
                )
        );

        // The provider only describes the category and switches; the registry decides when they
        // are built.
        PreferenceProviderRegistry.INSTANCE.register(new PreferenceProvider() {
            @Override
            public PreferenceCategory createCategory(Context context) {
                PreferenceCategory category = new PreferenceCategory(context);
                category.setTitle(UiText.CHAT_SETTINGS.getValue());
                category.setKey("chat");

                return category;
            }

            @Override
            public List<Preference> createPreferences(final Context context) {
                List<Preference> res = new ArrayList<Preference>();

                SwitchPreference onlineSwitch = new SwitchPreference(context);
                onlineSwitch.setTitle(UiText.VOICE_IN_NOTIFICATION.getValue());
                onlineSwitch.setDefaultValue(Boolean.TRUE);
                onlineSwitch.setKey("chat_message_tts_setting");
                // Returning true lets the preference save the new value, so init reads it back on
                // the next start.
                onlineSwitch.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                boolean enabled = (Boolean) newValue;
                                ContactManager.INSTANCE.setOnline(enabled);
                                return true;
                            }
                        }
                );

                // Order matters here: getDependency refers to these switches by position.
                res.add(onlineSwitch);

                SwitchPreference pausedSwitch = new SwitchPreference(context);
                pausedSwitch.setTitle(UiText.ONLY_FRIENDS.getValue());
                pausedSwitch.setDefaultValue(Boolean.FALSE);
                pausedSwitch.setKey("chat_friends_only_message_tts_setting");
                pausedSwitch.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                boolean enabled = (Boolean) newValue;
                                ContactManager.INSTANCE.setPaused(enabled);
                                return true;
                            }
                        }
                );

                res.add(pausedSwitch);

                return res;
            }

            // Index 0 is the first switch, which depends on "tts_setting". Index 1 is the second,
            // which depends on the first switch's key. Any other index gets null.
            @Override
            public String getDependency(int prefIndex) {
                switch (prefIndex) {
                    case 0:
                        return "tts_setting";
                    case 1:
                        return "chat_message_tts_setting";
                }

                return null;
            }
        });
    }
}
