/*
 * Base for native ad adapters. Showing must happen on the main thread: the show callback is
 * recorded first, and then the subclass's showAd draws into the wrapped placeholder views.
 * Readiness comes from the callback dispatcher's loaded flag.
 */
package com.ixtenix.inventory.navidad.ads.natives;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.NativeAdPlaceholderViews;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

public abstract class NativeBaseAdAdapter extends BaseAdAdapter implements NativeAdAdapter {

    public NativeBaseAdAdapter(String adProviderId, String adNetworkName, boolean isEnabled, int cacheSize, List<AdapterFilter> filters, AppServices appServices, TaskExecutorService mainThreadTaskExecutorService, AdAdapterCallbackDispatcher callbackDispatcher, double ecpm) {
        super(adProviderId, adNetworkName, isEnabled, cacheSize, filters, appServices, mainThreadTaskExecutorService, callbackDispatcher, ecpm);
    }

    @Override
    public void showNativeAd(Activity activity, AdAdapterShowCallback showCallback, NativeAdPlaceholderViews placeholderViews) {
        // This check comes before any state changes, so a call from the wrong thread is caught
        // before the callback is replaced.
        taskExecutorService.ensureMainThread();
        // The callback is set before the subclass hook runs, so events raised during showAd can
        // reach it.
        setAdAdapterShowCallback(showCallback);

        showAd(activity, showCallback, placeholderViews);
    }

    /**
     * Subclasses do the network-specific rendering here. They receive the same callback that was
     * just registered.
     */
    protected abstract void showAd(Activity activity, AdAdapterShowCallback showCallback, NativeAdPlaceholderViews placeholderViews);

    @Override
    public boolean isAdReady() {
        return this.adAdapterCallbackDispatcher.isAdLoaded();
    }

    @Override
    public SampleAdapterFilterContext getFilterContext() {
        // The filter context carries only the network name. Filters that need other context fields
        // get nothing from this adapter.
        return new SampleAdapterFilterContext.Builder()
                .networkName(getAdNetworkName())
                .build();
    }
}
