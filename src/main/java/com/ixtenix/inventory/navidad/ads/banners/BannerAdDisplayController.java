package com.ixtenix.inventory.navidad.ads.banners;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;

/**
 * Shows the banners of an ad unit in the app's container and hides them again.
 */
public interface BannerAdDisplayController {

    /**
     * Show events of the ad unit go to the given callback.
     */
    void show(DisplayContext displayContext, Activity currentActivity, O7AdsShowCallback o7AdsShowCallback);

    /**
     * Takes down the banners put up by show.
     */
    void hide();
}
