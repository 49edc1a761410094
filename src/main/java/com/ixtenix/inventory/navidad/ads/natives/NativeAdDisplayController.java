package com.ixtenix.inventory.navidad.ads.natives;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.O7AdsShowCallback;

import java.util.Map;

/**
 * Shows the native ad of an ad unit in the app's placeholder views and closes it.
 */
public interface NativeAdDisplayController {

    /**
     * Placeholder views come as a map of views keyed by string.
     */
    void show(Activity activity, O7AdsShowCallback showCallback, Map<String, View> placeholderViews);

    boolean isAdReady();

    void closeAd();
}
