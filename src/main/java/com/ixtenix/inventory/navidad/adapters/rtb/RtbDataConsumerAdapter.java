package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;

import java.util.Map;

/**
 * An ad network adapter that adds its own data to the auction's impression and can show the ad of
 * a bid its network won.
 */
public interface RtbDataConsumerAdapter {

    /**
     * The entries this network adds to the impression extension; null or empty when it has none.
     */
    Map<String, Object> getRtbImpressionExtension(Activity activity);
}
