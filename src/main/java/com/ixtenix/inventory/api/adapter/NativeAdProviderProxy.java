package com.ixtenix.inventory.api.adapter;

import android.app.Activity;

/**
 * A native ad drawn into the caller's own views.
 */
public interface NativeAdProviderProxy extends AdProviderProxy {

    /**
     * Fills the given views instead of returning a view of its own.
     */
    void show(Activity activity, NativeAdPlaceholderViews placeholderViews);
}
