package com.ixtenix.inventory.api.adapter;

import android.app.Activity;
import android.view.View;

/**
 * A splash ad whose view the caller attaches at start.
 */
public interface SplashAdProviderProxy extends AdProviderProxy {

    /**
     * Unlike the banner, it takes the activity and returns the view.
     */
    View show(Activity activity);
}
