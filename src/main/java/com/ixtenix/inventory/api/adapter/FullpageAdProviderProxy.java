package com.ixtenix.inventory.api.adapter;

import android.app.Activity;

/**
 * A full screen ad (interstitial, rewarded) that shows itself over the activity.
 */
public interface FullpageAdProviderProxy extends AdProviderProxy {

    /**
     * The proxy shows the ad itself, so there is no view to attach.
     */
    void show(Activity activity);
}
