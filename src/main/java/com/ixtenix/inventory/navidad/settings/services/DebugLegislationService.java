/*
 * Wraps a LegislationService and forwards every call to it, except getJurisdiction, which the
 * default shared preferences can replace with a forced zone. A master switch enables the override.
 * Under it, a GDPR switch wins over a COPPA switch, and if neither is on, the wrapped service's
 * answer is returned.
 */
package com.ixtenix.inventory.navidad.settings.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.legislation.IbaInfo;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.inventory.api.o7.legislation.LegislationUserData;
import com.ixtenix.inventory.navidad.debug.R;

public class DebugLegislationService implements LegislationService {

    private Context context;
    private LegislationService legislationService;

    public DebugLegislationService(Context context, LegislationService originalLegislationService) {
        this.context = context;
        this.legislationService = originalLegislationService;
    }

    @Override
    public IbaInfo getIbaInfo(String country) {
        return legislationService.getIbaInfo(country);
    }

    @Override
    public LegislationUserData getLegislationUserData() {
        return legislationService.getLegislationUserData();
    }

    @Override
    public JurisdictionZones getJurisdiction() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so without the master switch the jurisdiction is never changed.
        boolean changeJurisdiction = sharedPref.getBoolean(context.getString(R.string.navidad_iba_settings_iba_settings_menu_key), false);


        // The wrapped service is queried on every call, even when an override will replace its
        // answer.
        JurisdictionZones originalJurisdiction = legislationService.getJurisdiction();
        if (changeJurisdiction) {
            boolean changeGdpr = sharedPref.getBoolean(context.getString(R.string.navidad_iba_settings_jurisdiction_gdpr_key), false);
            boolean changeCoppa = sharedPref.getBoolean(context.getString(R.string.navidad_iba_settings_jurisdiction_coppa_key), false);
            // GDPR is checked first, so with both switches on the result is GDPR.
            if (changeGdpr) {
                return JurisdictionZones.GDPR;
            }
            if (changeCoppa) {
                return JurisdictionZones.COPPA;
            }
            // Master switch on but both zone switches off gives the same result as no override.
            return originalJurisdiction;
        } else {
            return originalJurisdiction;
        }
    }

    @Override
    public boolean isUserDataVerified() {
        return legislationService.isUserDataVerified();
    }
}
