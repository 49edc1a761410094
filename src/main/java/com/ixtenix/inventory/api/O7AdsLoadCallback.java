package com.ixtenix.inventory.api;

import com.ixtenix.inventory.api.core.AdUnits;

/**
 * Tells the caller whether a load call for an ad unit ended with an ad ready to show.
 */
public interface O7AdsLoadCallback {

    /**
     * The load ended with an ad ready for this unit.
     */
    void onAdLoaded(AdUnits adUnits);

    void onAdLoadFailed(AdUnits adUnits);
}
