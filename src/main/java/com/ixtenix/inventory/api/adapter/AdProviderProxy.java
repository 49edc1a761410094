package com.ixtenix.inventory.api.adapter;

import android.app.Activity;

/**
 * An outside SDK's ad behind the ad engine: setup, then load, reporting through the callback;
 * clean frees it.
 */
public interface AdProviderProxy {

    void setup(Activity activity);

    /**
     * The load result comes through the callback, not as a return value.
     */
    void load(Activity activity, AdProviderProxyCallback adProviderProxyCallback);

    void clean();
}
