package com.ixtenix.inventory.navidad.core.adapters;

/**
 * Tells the display controller what happened to an ad it showed.
 */
public interface AdAdapterShowCallback {

    void adShown(AdAdapter adAdapter);

    /**
     * Gets only the error message; the show error's reason goes into the AdShowFailed event
     * instead.
     */
    void adShowFailed(AdAdapter adAdapter, String errorMessage);

    /**
     * @param rewarded true only when the ad ran to its end before it was closed
     */
    void adDismissed(AdAdapter adAdapter, boolean rewarded);

    void adClicked(AdAdapter adAdapter);
}
