/*
 * Copies two camera switches from default preferences into SipSettings, then registers a settings
 * provider that builds a "camera" category with one switch for each. The front switch drives
 * SipSettings video and the back switch drives SipSettings audio. On each change, the pair is
 * written under "camera_flags" as a two-character string of "0" and "1", the value AppStartup
 * reads back. Call init before the settings screen is built so that the provider is already in the
 * registry.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraSettings {
    public static void init(Context context) {
        // Both flags default to false when the preferences do not hold them yet.
        SipSettings.INSTANCE.setVideoEnabled(
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("camera_rotate_front", false));
        SipSettings.INSTANCE.setAudioEnabled(
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("camera_rotate_back", false));

        // Each call to init adds one more provider to the registry.
        PreferenceProviderRegistry.INSTANCE.register(new PreferenceProvider() {
            @Override
            public PreferenceCategory createCategory(Context context) {
                PreferenceCategory category = new PreferenceCategory(context);
                category.setTitle(UiText2.VIDEO_CAMERA.getValue());
                category.setKey("camera");
                return category;
            }

            @Override
            public List<Preference> createPreferences(Context context) {
                List<Preference> list = new ArrayList<>();

                SwitchPreference switchPreference = new SwitchPreference(context);
                switchPreference.setTitle(UiText2.ROTATE_FRONT_CAM.getValue());
                switchPreference.setKey("camera_rotate_front");
                switchPreference.setDefaultValue(false);
                switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // newValue holds the switch's new state; the flag string combines it with
                        // the other flag's current value in SipSettings.
                        Boolean value = (Boolean) newValue;
                        SipSettings.INSTANCE.setVideoEnabled(value);
                        // The front flag comes first and the back flag second; for example, front
                        // turned on while audio is off writes "10".
                        String flags = (value ? "1" : "0") + (SipSettings.INSTANCE.isAudioEnabled() ? "1" : "0");
                        try {
                            // A write failure is only logged; the switch still changes and
                            // SipSettings keeps the new value.
                            AppDataStorage.writeString("camera_flags", flags, SplashConfig.INSTANCE.getSalt());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returning true accepts the change, so the switch also stores it under
                        // its key in default preferences.
                        return true;
                    }
                });
                list.add(switchPreference);

                switchPreference = new SwitchPreference(context);
                switchPreference.setTitle(UiText2.ROTATE_BACK_CAM.getValue());
                switchPreference.setKey("camera_rotate_back");
                switchPreference.setDefaultValue(false);
                switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        Boolean value = (Boolean) newValue;
                        SipSettings.INSTANCE.setAudioEnabled(value);
                        // Same layout with the back flag second; for example, back turned on while
                        // video is on writes "11".
                        String flags = (SipSettings.INSTANCE.isVideoEnabled() ? "1" : "0") + (value ? "1" : "0");
                        try {
                            AppDataStorage.writeString("camera_flags", flags, SplashConfig.INSTANCE.getSalt());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                list.add(switchPreference);

                return list;
            }

            @Override
            public String getDependency(int index) {
                // Neither switch depends on another, so SettingsFragment sets no dependency for
                // them.
                return null;
            }
        });
    }
}
