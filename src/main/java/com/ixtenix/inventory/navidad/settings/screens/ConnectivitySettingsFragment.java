/*
 * Preference screen loaded from connectivity_settings in which a master override switch enables or
 * disables the has-connectivity switch. The change listener runs before the new value is stored,
 * so it negates the stored value to get the value being set; the same rule is applied from the
 * stored value once at creation.
 */
package com.ixtenix.inventory.navidad.settings.screens;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;

public class ConnectivitySettingsFragment extends FixedPreferenceFragmentCompat {

    /**
     * The public no-argument constructor lets the system recreate the fragment.
     */
    public ConnectivitySettingsFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.connectivity_settings);
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

        SwitchPreference masterSwitchPreference = findPreference(getString(R.string.navidad_override_connectivity_key));
        masterSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Returning true lets the new switch value be saved.
            alterAllPreferencesBasedOnMasterSwitch(!isMasterSwitchEnabled(sharedPreferences));
            return true;
        });

        alterAllPreferencesBasedOnMasterSwitch(isMasterSwitchEnabled(sharedPreferences));
    }

    private boolean isMasterSwitchEnabled(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(getString(R.string.navidad_override_connectivity_key), false);
    }

    private void alterAllPreferencesBasedOnMasterSwitch(boolean enable) {
        Preference connectivitySwitch = findPreference(getString(R.string.navidad_app_context_settings_has_connectivity_key));
        connectivitySwitch.setEnabled(enable);
    }
}
