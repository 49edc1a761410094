package com.ixtenix.inventory.api.adapter;

import android.view.View;

/**
 * A medium rectangle whose view the engine puts into the caller's container.
 */
public interface MrecAdProviderProxy extends AdProviderProxy {

    /**
     * The MREC adapter calls this each time it needs the ad's view.
     */
    View show();
}
