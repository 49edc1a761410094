package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

/**
 * An adapter whose ad covers the whole screen (interstitial, rewarded video).
 */
public interface FullpageAdAdapter extends AdAdapter {

    /**
     * Shows the loaded ad; the callback hears what happens to it. Runs on the main thread.
     */
    void showNewAd(Activity activity, AdAdapterShowCallback callback);
}
