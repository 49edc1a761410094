/*
 * Preference screen loaded from iba_settings in which a master switch enables or disables both the
 * COPPA and GDPR jurisdiction switches. The stored value is applied at creation; on a change the
 * listener still sees the old stored value, so it uses its negation as the new state.
 */
package com.ixtenix.inventory.navidad.settings.screens;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;

public class IBASettingsFragment extends FixedPreferenceFragmentCompat {

    public IBASettingsFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.iba_settings);
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

        SwitchPreference masterSwitchPreference = findPreference(getString(R.string.navidad_iba_settings_iba_settings_menu_key));
        // Toggling the master switch therefore flips both jurisdiction switches together: stored
        // false means they become enabled.
        masterSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            alterAllPreferencesBasedOnMasterSwitch(!isMasterSwitchEnabled(sharedPreferences));
            return true;
        });

        alterAllPreferencesBasedOnMasterSwitch(isMasterSwitchEnabled(sharedPreferences));
    }

    private boolean isMasterSwitchEnabled(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(getString(R.string.navidad_iba_settings_iba_settings_menu_key), false);
    }

    /**
     * Both keys must exist in iba_settings; findPreference returns null for a missing key and
     * setEnabled would then throw.
     */
    private void alterAllPreferencesBasedOnMasterSwitch(boolean enable) {
        Preference coppaSwitch = findPreference(getString(R.string.navidad_iba_settings_jurisdiction_coppa_key));
        coppaSwitch.setEnabled(enable);

        Preference gdprSwitch = findPreference(getString(R.string.navidad_iba_settings_jurisdiction_gdpr_key));
        gdprSwitch.setEnabled(enable);
    }
}
