/*
 * Builds the ad unit screen from XML and adds one entry for the first ad selector under the JSON's
 * "aSCs" object. The JSON context and the activity callback come from the constructor or, after
 * the system recreates the fragment, from the stored arguments and the host activity, and both
 * must be set before the selector entry is built. Clicks on the back entry and the selector entry
 * go to the activity interface with a key, and the activity picks the next screen.
 */
package com.ixtenix.inventory.navidad.settings.screens.adunits;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.SettingsActivityInterface;
import com.ixtenix.inventory.navidad.settings.SettingsFragmentContext;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUnitSettingsFragment extends FixedPreferenceFragmentCompat {
    /**
     * Gets every click from this screen; it stays null after recreation until onCreatePreferences
     * takes the host activity.
     */
    private SettingsActivityInterface settingsActivityInterface;
    /**
     * Sent with the current context so that the next screen reads the same JSON.
     */
    public static final String AD_SELECTOR_CLICKED_KEY = "AD_SELECTOR_CLICKED_KEY";
    private SettingsFragmentContext settingsFragmentContext;

    public AdUnitSettingsFragment() {

    }

    /**
     * Both arguments are used by click handlers and JSON reads. The JSON is kept in the fragment's
     * arguments too, so that a screen the system recreates through the no-arg constructor reads it
     * back and takes the activity as its interface.
     */
    public AdUnitSettingsFragment(SettingsFragmentContext settingsFragmentContext, SettingsActivityInterface settingsFragmentInterface) {
        this.settingsFragmentContext = settingsFragmentContext;
        this.settingsActivityInterface = settingsFragmentInterface;
        setArguments(settingsFragmentContext.toArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.ad_unit_settings);
        // The back entry comes from the XML resource, so the resource must define a preference
        // with this key.
        Preference backButton = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_settings_home_key));
        backButton.setOnPreferenceClickListener(preference -> {
            // Home needs no JSON, so no context is passed.
            settingsActivityInterface.onPreferenceTreeClick(getContext().getString(R.string.navidad_settings_home_key), null);
            return false;
        });

        try {
            // A null context means the no-arg constructor ran, so both fields are rebuilt; the
            // host activity must implement the interface or the cast throws.
            if (settingsFragmentContext == null) {
                settingsActivityInterface = (SettingsActivityInterface) getActivity();
                settingsFragmentContext = SettingsFragmentContext.fromArguments(getArguments());
            }
            addAdSelectorsToPreferences();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addAdSelectorsToPreferences() throws JSONException {
        PreferenceCategory adSelectors = findPreference(getString(R.string.navidad_ad_unit_settings_ad_selectors_menu_key));

        // Only the first ad selector is shown
        JSONObject adSelectorsJson = settingsFragmentContext.getJsonObject().getJSONObject("aSCs");
        // names() returns null for an empty object, so "aSCs" needs at least one entry; with {"a":
        // {...}, "b": {...}}, only the entry named at index 0 is used.
        JSONArray adSelectorsNameArray = adSelectorsJson.names();

        JSONObject adSelector =  adSelectorsJson.getJSONObject(adSelectorsNameArray.get(0).toString());
        Preference preference = new Preference(getContext());
        preference.setTitle(adSelector.getString("i"));
        preference.setOnPreferenceClickListener(preference1 -> {
            settingsActivityInterface.onPreferenceTreeClick(AD_SELECTOR_CLICKED_KEY, settingsFragmentContext);
            return false;
        });
        adSelectors.addPreference(preference);
    }
}
