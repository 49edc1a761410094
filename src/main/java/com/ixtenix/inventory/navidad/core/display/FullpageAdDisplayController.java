package com.ixtenix.inventory.navidad.core.display;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;

/**
 * Shows the full-screen ad of an ad unit.
 */
public interface FullpageAdDisplayController {

    /**
     * The outcome of this show is reported through the given callback.
     */
    void show(Activity activity, O7AdsShowCallback o7AdsShowCallback);
}
