package com.ixtenix.inventory.navidad.core.adapters;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;

/**
 * Tells the selector that started a load whether the adapter got an ad.
 */
public interface AdAdapterLoadCallback {

    void onAdLoaded(AdAdapter adAdapter);

    /**
     * Through the dispatcher, at most one of these two calls arrives per load.
     */
    void onAdLoadFailed(AdAdapter adAdapter, AdRequestError adRequestError);
}
