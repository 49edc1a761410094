package com.ixtenix.inventory.navidad.ads.mrec;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;

/**
 * Shows the MREC of an ad unit in the app's container and closes it.
 */
public interface MrecAdDisplayController {

    /**
     * Shows the unit's MREC for the given display context and reports through the callback.
     */
    void show(Activity activity, DisplayContext displayContext, O7AdsShowCallback o7AdsShowCallback);

    void close();
}
