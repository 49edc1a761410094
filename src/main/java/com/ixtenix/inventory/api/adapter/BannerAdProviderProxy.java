package com.ixtenix.inventory.api.adapter;

import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.core.BannerAdSizes;

/**
 * A banner whose view the engine puts into its container; a null size means the default.
 */
public interface BannerAdProviderProxy extends AdProviderProxy {

    /**
     * The engine adds the returned view to its container; the proxy does not.
     */
    View show();

    BannerAdSizes getBannerSize(Context context);
}
