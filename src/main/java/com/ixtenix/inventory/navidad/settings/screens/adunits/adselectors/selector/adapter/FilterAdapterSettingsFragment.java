/*
 * Builds a settings screen with one switch per filter name in a FilterAdapterSettingsContext,
 * placed under a category loaded from an XML resource, plus a back entry that hands navigation to
 * the settings activity. The context comes from the constructor or, after recreation, is rebuilt
 * from a string array in the arguments. onCreatePreferences must restore that context before it
 * reads the filter list.
 */
package com.ixtenix.inventory.navidad.settings.screens.adunits.adselectors.selector.adapter;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.ixtenix.inventory.navidad.debug.R;
import com.ixtenix.inventory.navidad.settings.FilterAdapterSettingsContext;
import com.ixtenix.inventory.navidad.settings.NavidadSettingsUtil;
import com.ixtenix.inventory.navidad.settings.SettingsActivityInterface;
import com.ixtenix.inventory.navidad.settings.SettingsFragmentContext;
import com.ixtenix.inventory.navidad.settings.view.FixedPreferenceFragmentCompat;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class FilterAdapterSettingsFragment extends FixedPreferenceFragmentCompat {



    private FilterAdapterSettingsContext filterAdapterSettingsContext;
    private SettingsActivityInterface settingsActivityInterface;
    /**
     * The arguments hold five strings in a fixed order: the filter list as JSON, the prefix, the
     * ad unit type, the selector type and the provider id. onCreatePreferences reads them back by
     * these indexes.
     */
    private static final String FILTER_CONTEXT_KEY = "FILTER_CONTEXT_KEY";

    /**
     * Leaves both fields null, which onCreatePreferences takes as the sign to restore them from
     * the arguments.
     */
    public FilterAdapterSettingsFragment() {

    }

    /**
     * The context is kept in the fragment's arguments too, so that a screen the system recreates
     * through the no-arg constructor reads it back and takes the activity as its interface.
     */
    public FilterAdapterSettingsFragment(SettingsFragmentContext settingsFragmentContext, SettingsActivityInterface settingsActivityInterface) {
        // Throws ClassCastException if any other SettingsFragmentContext subtype is passed.
        this.filterAdapterSettingsContext = (FilterAdapterSettingsContext) settingsFragmentContext;
        this.settingsActivityInterface = settingsActivityInterface;
        Bundle arguments = new Bundle();
        // JSONArray.toString gives text that new JSONArray parses back into an equal list when the
        // screen is rebuilt.
        arguments.putStringArray(FILTER_CONTEXT_KEY, new String[]{filterAdapterSettingsContext.getFilterList().toString(),
                filterAdapterSettingsContext.getPreferencesPrefix(), filterAdapterSettingsContext.getAdUnitType(),
                filterAdapterSettingsContext.getSelectorType(), filterAdapterSettingsContext.getProviderId()});
        setArguments(arguments);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (filterAdapterSettingsContext == null) {
            // The hosting activity must implement SettingsActivityInterface, or this cast throws.
            settingsActivityInterface = (SettingsActivityInterface) getActivity();
            String[] context = getArguments().getStringArray(FILTER_CONTEXT_KEY);
            try {
                filterAdapterSettingsContext = new FilterAdapterSettingsContext(new JSONArray(context[0]), context[1], context[2], context[3], context[4]);
            } catch (JSONException e) {
                // A stored list that cannot be parsed stops the screen from being created, rather
                // than showing an empty menu.
                throw new IllegalStateException(e);
            }
        }
        addPreferencesFromResource(R.xml.filter_adapter_settings);
        PreferenceCategory settingsCategoryMenu = (PreferenceCategory) getPreferenceManager().findPreference(getContext().getString(R.string.navidad_adapter_filter_menu_key));


        final SettingsActivityInterface settingsInterface = settingsActivityInterface;
        Preference prefBack = getPreferenceScreen().findPreference(getContext().getString(R.string.navidad_settings_home_key));
        // The listener uses the captured copy of the interface, not the field.
        prefBack.setOnPreferenceClickListener(preference -> {
            settingsInterface.onPreferenceTreeClick(getContext().getString(R.string.navidad_settings_home_key), null);
            // Returning false leaves the click unconsumed, so the preference's default handling
            // still runs after the activity is notified.
            return false;
        });
        for (int i = 0; i < filterAdapterSettingsContext.getFilterList().length(); i++) {
            try {
                String filterName = filterAdapterSettingsContext.getFilterList().getString(i);
                // For example, "SOME_FILTER" becomes the title "some filter"; Locale.ENGLISH keeps
                // lowercasing independent of the device language.
                String preferencesTitle = filterName.replace("_", " ").toLowerCase(Locale.ENGLISH);
                SwitchPreference switchPreference = new SwitchPreference(getContext());
                switchPreference.setTitle(preferencesTitle);
                String preferenceKey = NavidadSettingsUtil.getPreferencesKey(filterAdapterSettingsContext.getPreferencesPrefix(), filterAdapterSettingsContext.getAdUnitType(), filterAdapterSettingsContext.getSelectorType(), filterName);
                switchPreference.setKey(preferenceKey);
                // An untouched switch reads as on, which matches DebugRemoteConfigService: it
                // keeps a filter whose key is unset.
                switchPreference.setDefaultValue(true);
                settingsCategoryMenu.addPreference(switchPreference);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
