package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsLoadCallback;

/**
 * Starts the ad selection of one ad unit and tells the app when it loaded an ad or failed.
 */
public interface AdSelectorController {

    /**
     * Whether the selection loaded an ad or failed is reported through the given load callback.
     */
    void startSelection(Activity activity, O7AdsLoadCallback o7AdsLoadCallback);

    void setActivity(Activity activity);
}
