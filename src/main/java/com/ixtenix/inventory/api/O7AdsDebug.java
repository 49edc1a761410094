/*
 * Debug variant of O7Ads: it adds initDebug, which takes the same six services as init. It also
 * adds a settings opener that needs only a Context, and a builder for a debug view group.
 */
package com.ixtenix.inventory.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.inventory.api.o7.AnalyticsService;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.RemoteConfigService;

import java.util.Map;

public interface O7AdsDebug extends O7Ads {
    void initDebug(Context context, RemoteConfigService remoteConfigService, LegislationService legislationService, AnalyticsService analyticsService, AppContextService appContextService, AdProviderService adProviderService);

    void openSettings(Context context);

    /**
     * Takes separate load and show callbacks for each AdUnits key, both maps supplied by the
     * caller.
     */
    ViewGroup createDebugViewGroup(Activity activity, Map<AdUnits, O7AdsLoadCallback> loadCallbacks, Map<AdUnits, O7AdsShowCallback> showCallbacks);
}
