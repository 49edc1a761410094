/*
 * Builds the debug preference screen in code, without an XML resource, as two empty keyed
 * categories. addDebugPreferences then looks the categories up by key and fills them, so
 * subclasses extend it by overriding and calling super. Clicks on the refresh entry are caught in
 * onPreferenceTreeClick and passed to the subclass's fetchGrid with a forced debug reason.
 */
package com.ixtenix.funnetworks.debug;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixtenix.felis.core.config.domain.RefreshReason;
import com.ixtenix.funnetworks.util.DebugUtils;

/**
 * The debug preference screen. It holds a development category (back end switch, grid refresh)
 * and an ads category that subclasses fill; a grid refresh is left to the subclass.
 */
public abstract class BasePreferences extends PreferenceActivity {

    protected static final String DEVELOPMENT_CATEGORY = "devel_category";
    protected static final String ADS_DEBUG_CATEGORY = "devel_ads_category";
    protected static final String REFRESH_GRID = "refresh_grid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has to be set before the categories are added, because findPreference
        // searches this screen.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        PreferenceCategory development = new PreferenceCategory(this);
        development.setKey(DEVELOPMENT_CATEGORY);
        development.setTitle("Development");
        screen.addPreference(development);

        PreferenceCategory ads = new PreferenceCategory(this);
        ads.setKey(ADS_DEBUG_CATEGORY);
        ads.setTitle("Ads");
        screen.addPreference(ads);

        // Runs last, because addDebugPreferences finds the development category by key; called
        // earlier, findPreference would return null and the cast would be followed by a
        // NullPointerException.
        addDebugPreferences();
    }

    /** Adds the development entries; subclasses add theirs after calling this. */
    protected void addDebugPreferences() {
        PreferenceCategory development = (PreferenceCategory) findPreference(DEVELOPMENT_CATEGORY);

        CheckBoxPreference develBe = new CheckBoxPreference(this);
        develBe.setKey(DebugUtils.PREF_USE_DEVEL_BE);
        develBe.setTitle("Use development back end");
        // A check box saves its state under its key in the default shared preferences, so it
        // starts unchecked until it is first toggled.
        develBe.setDefaultValue(false);
        development.addPreference(develBe);

        // A plain Preference stores no value and serves only as a click target that
        // onPreferenceTreeClick handles.
        Preference refreshGrid = new Preference(this);
        refreshGrid.setKey(REFRESH_GRID);
        refreshGrid.setTitle("Refresh grid");
        development.addPreference(refreshGrid);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (REFRESH_GRID.equals(preference.getKey())) {
            fetchGrid(RefreshReason.DebugForce.INSTANCE);
            // Returning true marks the click as handled, so the superclass gets nothing further.
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected abstract void fetchGrid(RefreshReason reason);
}
