package com.ixtenix.inventory.navidad.ads.mrec;

import android.view.View;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * An adapter that loads an MREC (medium rectangle) and hands its view to the app's container.
 */
public interface MrecAdAdapter extends AdAdapter {

    /**
     * Returns the view to place in the app's container, given the callback of the current show.
     */
    View getProviderAdView(AdAdapterShowCallback adAdapterShowCallback);

    /**
     * Tells the network the shown MREC was closed.
     */
    void closeAd();
}
