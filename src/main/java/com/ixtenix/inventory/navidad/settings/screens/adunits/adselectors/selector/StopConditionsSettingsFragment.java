/*
 * Shows the stop conditions of the first ad selector as switches. Once the context is set, from
 * the constructor or restored from the arguments and the host activity, the code reads the unit's
 * "i", the selector's "i" and the selector's "sCs" array. It hands these to NavidadSettingsUtil,
 * which builds the switches under the stop conditions category. In this file the activity
 * interface is used only by the back entry.
 */
package com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector;

import android.os.Bundle;

import androidx.preference.Preference;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsUtil;
import com.ixtenix.inventory.navidad.settings.SettingsActivityInterface;
import com.ixtenix.inventory.navidad.settings.SettingsFragmentContext;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StopConditionsSettingsFragment extends FixedPreferenceFragmentCompat {
    private SettingsFragmentContext settingsFragmentContext;
    /**
     * Null after recreation until onCreatePreferences takes the host activity.
     */
    private SettingsActivityInterface settingsActivityInterface;

    public StopConditionsSettingsFragment() {

    }

    /**
     * The JSON is kept in the fragment's arguments too, so that a screen the system recreates
     * through the no-arg constructor reads it back and takes the activity as its interface.
     */
    public StopConditionsSettingsFragment(SettingsFragmentContext settingsFragmentContext,
                                          SettingsActivityInterface settingsFragmentInterface) {
        this.settingsFragmentContext = settingsFragmentContext;
        this.settingsActivityInterface = settingsFragmentInterface;
        setArguments(settingsFragmentContext.toArguments());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.stop_condition_settings);
        Preference backButton = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_settings_home_key));
        backButton.setOnPreferenceClickListener(preference -> {
            settingsActivityInterface.onPreferenceTreeClick(getContext().getString(R.string.navidad_settings_home_key), null);
            return false;
        });

        try {
            // A null context means the no-arg constructor ran; the host activity must implement
            // the interface or the cast throws.
            if (settingsFragmentContext == null) {
                settingsActivityInterface = (SettingsActivityInterface) getActivity();
                settingsFragmentContext = SettingsFragmentContext.fromArguments(getArguments());
            }
            String adUnitId = settingsFragmentContext.getJsonObject().getString("i");
            JSONObject adSelectorsJson = settingsFragmentContext.getJsonObject().getJSONObject("aSCs");
            // names() returns null for an empty "aSCs", so at least one selector entry is required
            // here.
            JSONArray adSelectorsNameArray = adSelectorsJson.names();
            // Only the first ad selector is used
            JSONObject adSelector =  adSelectorsJson.getJSONObject(adSelectorsNameArray.get(0).toString());

            String adSelectorId = adSelector.getString("i");
            // getJSONArray throws when "sCs" is missing or not an array, which skips the whole
            // list and only prints the stack trace.
            JSONArray stopConditionsArray = adSelector.getJSONArray("sCs");

            addStopConditionsToPreferences(adUnitId, adSelectorId, stopConditionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addStopConditionsToPreferences(String adUnitId, String aSCId, JSONArray stopConditionsArray) throws JSONException {
        // The util gets the ids, the "switch_preference" string and the stop conditions menu key,
        // but no activity interface or search text.
        NavidadSettingsUtil.createStopConditionsSwitchPreferences(stopConditionsArray, "switch_preference", adUnitId,
                aSCId, getString(R.string.navidad_ad_unit_settings_stop_conditions_menu_key), getPreferenceManager());
    }
}
