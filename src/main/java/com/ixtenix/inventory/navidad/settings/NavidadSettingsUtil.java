/*
 * Builds switch preferences for the settings screens from JSON config and derives their preference
 * keys. getSettingsConfigJson serializes the NavidAdConfig taken from the translator to a string.
 * The two create methods add one switch per provider or stop condition to a named category. Both
 * key each switch through getPreferencesKey, so the same type, ad unit, selector and suffix give
 * the same key on every screen.
 */
package com.ixtenix.inventory.navidad.settings;

import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.o7.AdConfigTranslator;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import com.ixtenix.inventory.navidad.settings.view.O7ClickSwitchPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavidadSettingsUtil {

    public static String getSettingsConfigJson(AdConfigTranslator adConfigTranslator) throws IOException {

        // A missing translator gives null; serialization failures surface as IOException.
        if (adConfigTranslator == null) {
            return null;
        }

        // The cast assumes getAdConfig returns an instance of the requested class.
        NavidAdConfig navidAdConfig = (NavidAdConfig) adConfigTranslator.getAdConfig(NavidAdConfig.class);

        return Util.serializeJavaObjectAsString(navidAdConfig);
    }

    public static List<Preference> createProvidersSwitchPreferences(JSONArray selectorProviders, String type, String adUnitType, String selectorType, String categoryKey, PreferenceManager preferenceManager, SettingsActivityInterface listener, String filter) throws JSONException {

        PreferenceCategory category = (PreferenceCategory) preferenceManager.findPreference(categoryKey);

        List<Preference> list = new ArrayList<Preference>();

        // Cleared first, so calling again with a new filter replaces the switches instead of
        // appending to them.
        category.removeAll();

        for (int i = 0; i < selectorProviders.length(); i++) {

            JSONObject provider = selectorProviders.getJSONObject(i);
            // Each entry needs the keys aPI and fLs, or JSONException is thrown and the remaining
            // entries are skipped.
            String adapterId = provider.getString("aPI");
            JSONArray filterList = provider.getJSONArray("fLs");

            // For example, an aPI value of FOO_BAR becomes the title foo bar.
            String title = adapterId.replace("_", " ").toLowerCase(Locale.ENGLISH);

            // A null or empty filter keeps every provider. Otherwise the match is a
            // case-insensitive prefix on the title, so Foo keeps foo bar, but bar or foo_b keeps
            // nothing.
            if (TextUtils.isEmpty(filter) || title.startsWith(filter.toLowerCase(Locale.ENGLISH))) {
                Preference preference = new O7ClickSwitchPreference(preferenceManager.getContext());
                preference.setTitle(title);
                // Switches default to on until the user changes them.
                preference.setKey(getPreferencesKey(type, adUnitType, selectorType, adapterId));
                ((TwoStatePreference) preference).setDefaultValue(true);
                ((O7ClickSwitchPreference) preference).setOnClickListener(view -> {
                    // A click opens the filter screen with this provider's filter list and all
                    // four key parts, with type serving as the preferences prefix.
                    listener.onPreferenceTreeClick(preferenceManager.getContext().getString(R.string.navidad_adapter_filter_settings_key), new FilterAdapterSettingsContext(filterList, type, adUnitType, selectorType, adapterId));
                });
                list.add(preference);
                category.addPreference(preference);
            }
        }

        return list;
    }

    public static List<Preference> createStopConditionsSwitchPreferences(JSONArray stopConditionList, String type, String adUnitType, String selectorType, String categoryKey, PreferenceManager preferenceManager) throws JSONException {

        // Unlike the provider list, the category is not cleared here, so each call adds switches
        // after any already present; every entry must be a string.
        PreferenceCategory category = (PreferenceCategory) preferenceManager.findPreference(categoryKey);

        List<Preference> list = new ArrayList<>();

        for (int i = 0; i < stopConditionList.length(); i++) {

            String stopCondition = stopConditionList.getString(i);

            String title = stopCondition.replace("_", " ").toLowerCase(Locale.ENGLISH);
            Preference preference = new SwitchPreference(preferenceManager.getContext());
            preference.setTitle(title);
            preference.setKey(getPreferencesKey(type, adUnitType, selectorType, stopCondition));
            ((SwitchPreference) preference).setDefaultValue(true);
            list.add(preference);
            category.addPreference(preference);
        }

        return list;
    }

    public static String getPreferencesKey(String type, String adUnitType, String selectorType, String suffix) {
        // Joins the parts with underscores, for example t, u, s and x give t_u_s_x; a null part
        // appears as the text null.
        return type + "_" + adUnitType + "_" + selectorType + "_" + suffix;
    }


}
