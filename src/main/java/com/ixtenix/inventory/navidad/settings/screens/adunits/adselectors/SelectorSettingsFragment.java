/*
 * Shows the menu for the first ad selector in the JSON context: the category title is that
 * selector's "i" string, and two entries below it lead to its providers and its stop conditions.
 * The context and the activity callback come from the constructor or, after recreation, from the
 * arguments and the host activity, and this must happen before the title is read. Each entry's
 * click sends a fixed key and the context to the activity interface, which picks the next screen.
 */
package com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors;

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

public class SelectorSettingsFragment extends FixedPreferenceFragmentCompat {
    private SettingsFragmentContext settingsFragmentContext;
    private SettingsActivityInterface settingsActivityInterface;
    /**
     * The context sent with these keys lets the next screen find the same first selector.
     */
    public static final String STOP_CONDITIONS_CLICKED_KEY = "STOP_CONDITIONS_CLICKED_KEY";
    public static final String PROVIDERS_CLICKED_KEY = "PROVIDERS_CLICKED_KEY";

    public SelectorSettingsFragment() {

    }

    /**
     * The JSON is kept in the fragment's arguments too, so that a screen the system recreates
     * through the no-arg constructor reads it back and takes the activity as its interface.
     */
    public SelectorSettingsFragment(SettingsFragmentContext settingsFragmentContext,
                                    SettingsActivityInterface settingsFragmentInterface) {
        this.settingsActivityInterface = settingsFragmentInterface;
        this.settingsFragmentContext = settingsFragmentContext;
        setArguments(settingsFragmentContext.toArguments());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.ad_selector_settings);
        Preference backButton = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_settings_home_key));
        backButton.setOnPreferenceClickListener(preference -> {
            settingsActivityInterface.onPreferenceTreeClick(getContext().getString(R.string.navidad_settings_home_key), null);
            return false;
        });
        // Looked up once and shared by the title step and both entries, so the XML must contain
        // this category.
        PreferenceCategory preferenceCategory = findPreference(getString(R.string.navidad_ad_unit_selector_settings_menu_key));

        try {
            // The restore sits inside the try so that it runs before setCategoryTitle, which needs
            // the context and can throw.
            if (settingsFragmentContext == null) {
                settingsActivityInterface = (SettingsActivityInterface) getActivity();
                settingsFragmentContext = SettingsFragmentContext.fromArguments(getArguments());
            }
            setCategoryTitle(preferenceCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run outside the try, so both entries are added even when reading the title throws;
        // their listeners read the fields at click time. Adding providers first places it above
        // stop conditions, as a preference group keeps the order of adding by default.
        addProvidersBtnToPreferences(preferenceCategory);
        addStopConditionsBtnToPreferences(preferenceCategory);
    }

    private void setCategoryTitle(PreferenceCategory preferenceCategory) throws JSONException {
        JSONObject adSelectorsJson = settingsFragmentContext.getJsonObject().getJSONObject("aSCs");
        JSONArray adSelectorsNameArray = adSelectorsJson.names();
        // Same first-name pick as the ad unit screen; an empty "aSCs" makes names() return null.
        JSONObject jsonObject = adSelectorsJson.getJSONObject(adSelectorsNameArray.get(0).toString());

        preferenceCategory.setTitle(jsonObject.getString("i"));
    }

    private void addStopConditionsBtnToPreferences(PreferenceCategory preferenceCategory) {
        Preference preference = new Preference(getContext());
        preference.setTitle("Stop conditions");
        preference.setOnPreferenceClickListener(preference1 -> {
            // The listener reads the field when clicked, so a context restored in
            // onCreatePreferences is the one sent.
            settingsActivityInterface.onPreferenceTreeClick(STOP_CONDITIONS_CLICKED_KEY, settingsFragmentContext);
            return false;
        });
        preferenceCategory.addPreference(preference);
    }

    private void addProvidersBtnToPreferences(PreferenceCategory preferenceCategory) {
        Preference preference = new Preference(getContext());
        preference.setTitle("Providers");
        preference.setOnPreferenceClickListener(preference1 -> {
            settingsActivityInterface.onPreferenceTreeClick(PROVIDERS_CLICKED_KEY, settingsFragmentContext);
            return false;
        });
        preferenceCategory.addPreference(preference);
    }
}
