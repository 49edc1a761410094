package com.ixtenix.inventory.navidad.ads.splash;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;

/**
 * Shows the splash ad of an ad unit and closes it again.
 */
public interface SplashAdDisplayController {

    /**
     * Shows the ad unit's current splash ad; the callback hears the outcome.
     */
    void show(Activity activity, O7AdsShowCallback o7AdsShowCallback);

    void closeAd();
}
