/*
 * Shared base for interstitial ad adapters. It passes all configuration to BaseAdAdapter and
 * implements the interstitial show entry point. Subclasses only supply showAd, the
 * network-specific display step. showNewAd runs the main-thread check, stores the caller's
 * callback and then calls showAd, in that order.
 */
package com.ixtenix.inventory.navidad.ads.interstitials;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

/**
 * Base interstitial ad adapter
 */
public abstract class InterstitialBaseAdAdapter extends BaseAdAdapter implements InterstitialAdAdapter {


    /**
     * Passes every argument unchanged to BaseAdAdapter. Subclasses add nothing here.
     */
    public InterstitialBaseAdAdapter(final String adNetworkName, final String adUnitId,
                                     final boolean enabled, final int priority, final List<AdapterFilter> adapterFilters, final AppServices appServices,
                                     final TaskExecutorService taskExecutorService,
                                     final AdAdapterCallbackDispatcher adAdapterCallbackDispatcher, final double maxAdSizeReservationPrice) {
        super(adNetworkName, adUnitId, enabled, priority, adapterFilters, appServices,
                taskExecutorService, adAdapterCallbackDispatcher, maxAdSizeReservationPrice);
    }

    /**
     * Network-specific display step. It is only reached through showNewAd, after the show callback
     * has been stored.
     */
    protected abstract void showAd(final Activity activity);

    /**
     * The callback is stored before showAd runs, so any result reported while showAd is still
     * running can reach it.
     */
    @Override
    public void showNewAd(final Activity activity, final AdAdapterShowCallback callback) {
        taskExecutorService.ensureMainThread();
        setAdAdapterShowCallback(callback);
        showAd(activity);
    }

    /**
     * Builds a new filter context on each call with only the ad network name set, so adapter
     * filters can match on network.
     */
    @Override
    public SampleAdapterFilterContext getFilterContext() {
        return new SampleAdapterFilterContext.Builder().
                networkName(this.getAdNetworkName()).build();
    }

}
