package com.ixtenix.inventory.navidad.ads.splash;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * An adapter that loads and shows the splash ad.
 */
public interface SplashAdAdapter extends AdAdapter {

    /**
     * Shows the loaded splash ad; returns its view, or null when the SDK shows it by itself.
     */
    View show(Activity activity, AdAdapterShowCallback adAdapterShowCallback);

    /**
     * Closes the splash ad that show() put on screen.
     */
    void closeAd();
}
