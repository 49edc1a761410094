package com.ixtenix.inventory.api;

import com.ixtenix.inventory.api.core.AdUnits;

/**
 * Reports the steps of a show call for an ad unit; canReward on dismissal tells whether the ad
 * was seen to the end.
 */
public interface O7AdsShowCallback {

    void onAdWillShow(AdUnits adUnits, String adProviderId);

    void onAdShown(AdUnits adUnits, String adProviderId);

    void onAdShowFailed(AdUnits adUnits, String adProviderId, String error);

    /**
     * canReward is true only when the ad was seen to the end.
     */
    void onAdDismissed(AdUnits adUnits, String adProviderId, boolean canReward);

    void onAdClicked(AdUnits adUnits, String adProviderId);

    /**
     * Carries no provider id, unlike the other click.
     */
    void onOfflineAdClicked(AdUnits adUnits);
}
