/*
 * Declares what the ad code reads from the host app: identifiers, installed apps, connectivity,
 * user agent, country, the smart-banner flag and an offline banner image.
 */
package com.ixtenix.inventory.api.o7;

import android.graphics.Bitmap;

import java.util.List;

public interface AppContextService {
    String getAdvertisingId();

    List<String> getInstalledApps();

    boolean hasConnectivity();

    boolean hasWifiConnectivity();

    String getUserAgent();

    String getUserCountry();

    String getUID();

    boolean isSmartBannerEnabled();

    Bitmap getOfflineBannerBitmapImage();
}
