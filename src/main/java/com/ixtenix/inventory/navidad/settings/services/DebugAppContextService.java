/*
 * Wraps an AppContextService and forwards every call to it, except hasConnectivity, which the
 * default shared preferences can override. When the override switch is on, a stored flag is
 * returned instead of the real state, so the app can be made to act as online or offline. The
 * preferences are read on each call, so a changed switch takes effect on the next query.
 */
package com.ixtenix.inventory.navidad.settings.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.navidad.debug.R;

import java.util.List;

public class DebugAppContextService implements AppContextService {

    private Context context;
    private AppContextService appContextService;

    public DebugAppContextService(Context context, AppContextService originalAppContextService) {
        this.context = context;
        this.appContextService = originalAppContextService;
    }

    @Override
    public boolean hasConnectivity() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key counts as off, so the real connectivity is reported until the override is
        // turned on.
        boolean shouldOverride = sharedPref.getBoolean(context.getString(R.string.navidad_override_connectivity_key), false);
        if (shouldOverride) {
            // With the override on but no stored flag, this reports no connectivity.
            return sharedPref
                    .getBoolean(context.getString(R.string.navidad_app_context_settings_has_connectivity_key), false);
        } else {
            return appContextService.hasConnectivity();
        }
    }

    @Override
    public boolean isSmartBannerEnabled() {
        return appContextService.isSmartBannerEnabled();
    }

    @Override
    public boolean hasWifiConnectivity() {
        return appContextService.hasWifiConnectivity();
    }

    @Override
    public Bitmap getOfflineBannerBitmapImage() {
        return appContextService.getOfflineBannerBitmapImage();
    }

    @Override
    public List<String> getInstalledApps() {
        return appContextService.getInstalledApps();
    }

    @Override
    public String getUserAgent() {
        return appContextService.getUserAgent();
    }

    @Override
    public String getAdvertisingId() {
        return appContextService.getAdvertisingId();
    }

    @Override
    public String getUID() {
        return appContextService.getUID();
    }

    @Override
    public String getUserCountry() {
        return appContextService.getUserCountry();
    }
}
