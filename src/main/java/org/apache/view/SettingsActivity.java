package org.apache.view;

import android.app.Activity;
import android.os.Bundle;

import unnamed.SettingsFragment;

/**
 * Hosts the settings screen that SettingsFragment builds from the registered providers.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
