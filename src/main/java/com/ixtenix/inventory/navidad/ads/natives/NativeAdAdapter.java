package com.ixtenix.inventory.navidad.ads.natives;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.NativeAdPlaceholderViews;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * An adapter that loads a native ad and fills the app's placeholder views with it.
 */
public interface NativeAdAdapter extends AdAdapter {

    /**
     * Takes the placeholder views as NativeAdPlaceholderViews, whereas the display controller
     * takes a map of views.
     */
    void showNativeAd(Activity activity, AdAdapterShowCallback showCallback, NativeAdPlaceholderViews placeholderViews);

    boolean isAdReady();

    void closeAd();
}
