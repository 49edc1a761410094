/*
 * Lists the providers of the first ad selector as switches, with a search field that rebuilds the
 * list and two buttons that turn every listed switch on or off. onCreatePreferences reads the
 * unit's "i", the selector's "i" and its "aACs" array into fields; createSettings passes them with
 * the search text to NavidadSettingsUtil, which returns the switch preferences. Each rebuild
 * re-wires the enable-all and disable-all buttons to the new list. When the context is null, setup
 * stops after the back and search entries, the fields stay null and createSettings builds nothing.
 */
package com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsUtil;
import com.ixtenix.inventory.navidad.settings.SettingsActivityInterface;
import com.ixtenix.inventory.navidad.settings.SettingsFragmentContext;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;
import com.ixtenix.inventory.navidad.settings.view.O7EditTextSearchPreference;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProviderListSettingsFragment extends FixedPreferenceFragmentCompat {
    /**
     * JSON errors from the first build and from search rebuilds are logged under "navidad" instead
     * of being thrown.
     */
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");
    private SettingsFragmentContext settingsFragmentContext;
    /**
     * These three fields keep the data so that every search change can rebuild from it without
     * reading the JSON again.
     */
    private String adUnit;
    private String adSelector;
    private JSONArray adProviderArray;
    private SettingsActivityInterface settingsActivityInterface;

    public ProviderListSettingsFragment() {

    }

    public ProviderListSettingsFragment(SettingsFragmentContext settingsFragmentContext, SettingsActivityInterface settingsFragmentInterface) {
        this.settingsFragmentContext = settingsFragmentContext;
        this.settingsActivityInterface = settingsFragmentInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.provider_list_settings);
        Preference backButton = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_settings_home_key));
        backButton.setOnPreferenceClickListener(preference -> {
            settingsActivityInterface.onPreferenceTreeClick(getContext().getString(R.string.navidad_settings_home_key), null);
            return false;
        });
        O7EditTextSearchPreference searchPreference = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_ad_selector_ad_providers_search_key));
        // The listener is set before the fields are read, so a search that fires while they are
        // still null reaches createSettings and returns early.
        searchPreference.setOnSearchTextChangeListener(searchText -> {
            try {
                createSettings(adUnit, adSelector, adProviderArray, searchText);
            } catch (JSONException e) {
                LOGGER.error("onCreatePreferences", e);
            }
        });
        try {

            if (settingsFragmentContext == null) {
                return;
            }
            adUnit = settingsFragmentContext.getJsonObject().getString("i"); // adUnitID
            JSONObject adSelectorsJson = settingsFragmentContext.getJsonObject().getJSONObject("aSCs");
            // names() returns null for an empty "aSCs", so at least one selector is needed; only
            // the one at index 0 is listed.
            String adSelectorName = adSelectorsJson.names().get(0).toString();
            JSONObject adSelectorJsonObject = adSelectorsJson.getJSONObject(adSelectorName);
            adSelector = adSelectorJsonObject.getString("i"); // adSelectorIdentifier
            adProviderArray = adSelectorJsonObject.getJSONArray("aACs");
            // The first build passes null as the search text.
            createSettings(adUnit, adSelector, adProviderArray, null);

        } catch (JSONException e) {
            LOGGER.error("onCreatePreferences", e);
        }
    }

    private void createSettings(String adUnit, String adSelector, JSONArray adProviderArray, String searchText) throws JSONException {
        // Guards the search path, which can call this before the fields are set.
        if (adUnit == null || adSelector == null || adProviderArray == null) {
            return;
        }
        // The util gets the providers menu key and the activity interface along with the ids and
        // search text, and returns the switches it built.
        List<Preference> listOfAdProviderPreferences = NavidadSettingsUtil.createProvidersSwitchPreferences(
                adProviderArray, "switch_preference", adUnit, adSelector,
                getString(R.string.navidad_ad_selector_ad_providers_menu_key), getPreferenceManager(), settingsActivityInterface, searchText);

        Preference disableAll = findPreference(getString(R.string.navidad_ad_selector_all_provider_settings_disable_all_key));
        Preference enableAll = findPreference(getString(R.string.navidad_ad_selector_all_provider_settings_enable_all_key));
        // setOnPreferenceClickListener replaces the earlier listener, so after a rebuild each
        // button acts only on the list from that rebuild.
        setOnClickOverrideProviders(disableAll, listOfAdProviderPreferences, false);
        setOnClickOverrideProviders(enableAll, listOfAdProviderPreferences, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setOnClickOverrideProviders(Preference overrideButton, List<Preference> listOfProviders, boolean enable) {
        if (overrideButton != null)
            overrideButton.setOnPreferenceClickListener(preference -> {
                for (Preference provider : listOfProviders) {
                    // The cast needs every preference the util returned to be a
                    // TwoStatePreference, or the click throws.
                    TwoStatePreference twoStatePreference = (TwoStatePreference) provider;
                    twoStatePreference.setChecked(enable);
                }
                // Returning false leaves the click unconsumed for the usual preference handling.
                return false;
            });
    }
}
