/*
 * Main debug settings screen: loads main_settings, writes a version summary from string resources
 * looked up by name, and lists ad units from provider configuration JSON passed in the fragment
 * arguments. Each ad unit item forwards its JSON object to the SettingsActivityInterface under
 * AD_UNIT_CLICKED_KEY, and every preference click also forwards its key. The ad settings entries
 * and several test and legislation options are enabled only while a configuration switch
 * preference is on, checked at creation and, while resumed, whenever that switch changes.
 * getAdUnitSelectorConfig looks up one ad unit's JSON by a loosely normalized name.
 */
package com.ixtenix.inventory.navidad.settings.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsFragment extends FixedPreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");
    /**
     * Shown for any component whose version resource is missing, or for all of them when there is
     * no context.
     */
    private static final String INVENTORY_VERSION_FALLBACK = "/";
    public static final String AD_UNIT_CLICKED_KEY = "ad_unit_clicked_key";

    /**
     * Set by the one-argument constructor or, after recreation, taken from the activity in
     * onCreatePreferences; cleared in onDestroy.
     */
    private SettingsActivityInterface settingsActivityInterface;

    /**
     * For the system, which recreates the screen through it; the activity is then the interface.
     */
    public SettingsFragment() {

    }

    public SettingsFragment(SettingsActivityInterface settingsActivityInterface) {
        this.settingsActivityInterface = settingsActivityInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // On the no-argument path the hosting activity must implement SettingsActivityInterface,
        // or this cast throws ClassCastException.
        if (settingsActivityInterface == null) {
            settingsActivityInterface = (SettingsActivityInterface) getActivity();
        }
        addPreferencesFromResource(R.xml.main_settings);

        // Needs an arguments bundle, since getArguments() is null otherwise and the lookup throws;
        // a missing or unparsable config string yields null, which later shows the "No Ad Units"
        // item.
        JSONObject providerConfigDataJSONObject = getProviderConfigDataJSONObject();

        String apiVersion = INVENTORY_VERSION_FALLBACK;
        String inventoryVersion = INVENTORY_VERSION_FALLBACK;
        String rendererVersion = INVENTORY_VERSION_FALLBACK;
        String amazonVersion = INVENTORY_VERSION_FALLBACK;
        String gplayVersion = INVENTORY_VERSION_FALLBACK;
        String ghuaweiVersion = INVENTORY_VERSION_FALLBACK;
        String debugVersion = INVENTORY_VERSION_FALLBACK;

        Context context = getContext();
        if (context != null) {
            // Inventory API version
            Resources resources = getContext().getResources();
            int identifier = resources.getIdentifier("o7inventory_api_version", "string", getContext().getPackageName());
            // getIdentifier returns 0 when no string resource has that name, so the check keeps
            // the "/" fallback instead of letting getString throw.
            if (identifier > 0) {
                apiVersion = resources.getString(identifier);
            }

            // Inventory version
            identifier = resources.getIdentifier("o7inventory_implementation_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                inventoryVersion = resources.getString(identifier);
            }

            // Renderer version
            identifier = resources.getIdentifier("o7inventory_renderer_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                rendererVersion = resources.getString(identifier);
            }

            // Amazon version
            identifier = resources.getIdentifier("o7inventory_amazon_providers_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                amazonVersion = resources.getString(identifier);
            }

            // Gplay version
            identifier = resources.getIdentifier("o7inventory_gplay_providers_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                gplayVersion = resources.getString(identifier);
            }

            // Ghuawei version
            identifier = resources.getIdentifier("o7inventory_ghuawei_providers_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                ghuaweiVersion = resources.getString(identifier);
            }

            // Debug version
            identifier = resources.getIdentifier("o7inventory_debug_version", "string", getContext().getPackageName());
            if (identifier > 0) {
                debugVersion = resources.getString(identifier);
            }
        }
        // Argument order follows the setNavidadVersion signature, not the order in which the
        // locals are declared.
        setNavidadVersion(inventoryVersion, apiVersion, amazonVersion, gplayVersion, ghuaweiVersion, rendererVersion, debugVersion);

        // A malformed entry, for example one without "i", throws part way: earlier entries stay
        // added, later ones are skipped, and the exception is only printed.
        try {
            addAdUnitsToPreferences(providerConfigDataJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the ad units are added because it walks every child of the ad settings
        // category, so the new items get the switch state as well.
        updateOptionsThatCantBeUsed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so switch changes are handled only while
        // this screen is in the foreground; the two calls must stay paired.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Resources resources = getContext().getResources();
        // The key is resolved by resource name on each change; equalsIgnoreCase returns false for
        // a null key.
        if (resources.getString(resources.getIdentifier(
                "inventory_configuration_switch_key", "string", getContext().getPackageName())).equalsIgnoreCase(key)) {
            updateOptionsThatCantBeUsed();
        }
    }

    private void updateOptionsThatCantBeUsed() {
        Resources resources = getContext().getResources();
        int identifier = resources.getIdentifier("inventory_configuration_switch_key", "string", getContext().getPackageName());

        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Defaults to false, so with the switch unset every option below is disabled.
        boolean isAdLoadingSwitchEnabled = prefs.getBoolean(resources.getString(identifier), false);
        PreferenceCategory adSettingsCategory = findPreference(getString(R.string.navidad_ad_settings_menu_key));
        for (int i = 0; i < adSettingsCategory.getPreferenceCount(); i++) {
            Preference preference = adSettingsCategory.getPreference(i);
            preference.setEnabled(isAdLoadingSwitchEnabled);
        }

        Preference preference = findPreference(getString(R.string.navidad_legislation_configuration_iba_settings_key));
        preference.setEnabled(isAdLoadingSwitchEnabled);

        preference = findPreference(getString(R.string.navidad_app_context_configuration_settings_key));
        preference.setEnabled(isAdLoadingSwitchEnabled);

        preference = findPreference(getString(R.string.inventory_rtb_test_mode_switch_key));
        preference.setEnabled(isAdLoadingSwitchEnabled);

        preference = findPreference(getString(R.string.inventory_is_mediation_test_mode_switch_key));
        preference.setEnabled(isAdLoadingSwitchEnabled);
    }

    /**
     * Each component gets one summary line, e.g. "Inventory: /" when its resource is missing.
     */
    private void setNavidadVersion(String inventoryVersion, String apiVersion, String amazonVersion, String gplayVersion,
                                   String ghuaweiVersion, String rendererVersion, String debugVersion) {
        PreferenceCategory configurationCategory = findPreference(getString(R.string.navidad_configuration_settings_menu_key));
        configurationCategory.setSummary("Inventory: " + inventoryVersion
                + "\nInventory API: " + apiVersion
                + "\nAmazon providers: " + amazonVersion
                + "\nGplay providers: " + gplayVersion
                + "\nGhuawei providers: " + ghuaweiVersion
                + "\nRenderer: " + rendererVersion
                + "\nDebug: " + debugVersion);
    }

    private void addAdUnitsToPreferences(JSONObject configurationContent) throws JSONException {
        PreferenceCategory adSettingsCategory = findPreference(getString(R.string.navidad_ad_settings_menu_key));
        JSONArray adUnitsArray = getAdUnitsJsonArray(configurationContent);
        if (adUnitsArray == null) {
            Preference preferenceItem = new Preference(getContext());
            preferenceItem.setTitle("No Ad Units");
            // updateOptionsThatCantBeUsed later sets every child of this category, this
            // placeholder included, to the switch value.
            preferenceItem.setEnabled(false);
            adSettingsCategory.addPreference(preferenceItem);

        } else {
            for (int i = 0; i < adUnitsArray.length(); i++) {
                final JSONObject adConfiguration = adUnitsArray.getJSONObject(i);
                String adUnitName = adConfiguration.getString("i");
                // Underscores become spaces only in the title, e.g. "my_ad_unit" shows as "my ad
                // unit"; the click still sends the untouched JSON object.
                adUnitName = adUnitName.replace("_", " ");

                Preference preferenceItem = new Preference(getContext());
                preferenceItem.setTitle(adUnitName);
                // Each listener captures its own adConfiguration, so a click sends that entry's
                // object.
                preferenceItem.setOnPreferenceClickListener(preference -> {
                    settingsActivityInterface.onPreferenceTreeClick(AD_UNIT_CLICKED_KEY, new SettingsFragmentContext(adConfiguration));
                    // Returning false leaves the click unconsumed, so the fragment's
                    // onPreferenceTreeClick also runs and forwards this item's key, which is null
                    // since none was set.
                    return false;
                });
                adSettingsCategory.addPreference(preferenceItem);
            }
        }
    }

    /**
     * The top-level "aUs" array wins when present and non-empty, otherwise "aUs" inside "nAC" is
     * used; an empty array counts as missing, so {"aUs":[], "nAC":{"aUs":[x]}} yields [x] and
     * all-empty input yields null.
     */
    private JSONArray getAdUnitsJsonArray(JSONObject configurationContent) {
        JSONArray adUnitsArray = null;
        if (configurationContent != null && configurationContent.optJSONArray("aUs") != null
                && configurationContent.optJSONArray("aUs").length() != 0) {
            adUnitsArray = configurationContent.optJSONArray("aUs");
        } else if (configurationContent != null && configurationContent.optJSONObject("nAC") != null
                && configurationContent.optJSONObject("nAC").optJSONArray("aUs") != null
                && configurationContent.optJSONObject("nAC").optJSONArray("aUs").length() != 0) {
            adUnitsArray = configurationContent.optJSONObject("nAC").optJSONArray("aUs");
        }
        return adUnitsArray;
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference so the destroyed fragment no longer holds it; later uses of
        // the field would throw.
        this.settingsActivityInterface = null;
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Every tree click key, including null for the generated ad unit items, reaches the
        // activity before the default handling.
        settingsActivityInterface.onPreferenceTreeClick(preference.getKey());
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Parse failures are printed and turned into null rather than thrown.
     */
    private JSONObject getProviderConfigDataJSONObject(String providerConfigData) {
        JSONObject jsonObject = null;
        if (providerConfigData != null) {
            try {
                jsonObject = new JSONObject(providerConfigData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private JSONObject getProviderConfigDataJSONObject() {
        return getProviderConfigDataJSONObject(
                (String) getArguments().get("config_provider_data_key"));
    }

    /**
     * Hyphens and underscores are removed from both names and the rest compared ignoring case, so
     * "default-banner" matches "DEFAULT_BANNER"; the first match wins. Returns null when there is
     * no configuration, no match, or a malformed entry; a null adUnit throws at the replace call.
     */
    public JSONObject getAdUnitSelectorConfig(String adUnit) {
        JSONArray adUnitsArray = getAdUnitsJsonArray(getProviderConfigDataJSONObject());
        if (adUnitsArray == null) {
            LOGGER.debug("Empty configuration");
            return null;
        }
        try {
            String normalizedAdUnit = adUnit.replace("-", "");
            normalizedAdUnit = normalizedAdUnit.replace("_", "");
            for (int i = 0; i < adUnitsArray.length(); i++) {
                JSONObject item = adUnitsArray.getJSONObject(i);
                String auName = item.getString("i");
                auName = auName.replace("-", "");
                auName = auName.replace("_", "");
                if (normalizedAdUnit.equalsIgnoreCase(auName)) {
                    LOGGER.debug("Settings configuration for ad unit {} returned", adUnit);
                    return item;
                }
            }
        } catch (JSONException e) {
            LOGGER.debug("Problem with settings", e);
            return null;
        }
        LOGGER.debug("No settings configuration was found for ad unit {}", adUnit);
        return null;
    }
}
