/*
 * Base for MREC ad adapters: on request it registers the show callback and returns the view built
 * by the subclass, and for filtering it offers a context holding only the ad network name.
 */
package com.ixtenix.inventory.navidad.ads.mrec;

import android.view.View;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

public abstract class MrecBaseAdAdapter extends BaseAdAdapter implements MrecAdAdapter {

    public MrecBaseAdAdapter(
            final String adProviderName,
            final String adProviderId,
            final boolean enabled,
            final int sortRank,
            final List<AdapterFilter> filters,
            final AppServices appServices,
            final TaskExecutorService taskExecutorService,
            final AdAdapterCallbackDispatcher dispatcher,
            final double eCpmValue) {
        super(adProviderName,
                adProviderId,
                enabled,
                sortRank,
                filters,
                appServices,
                taskExecutorService,
                dispatcher,
                eCpmValue);
    }

    /**
     * Must be called on the main thread. The show callback is registered before getAdView is
     * called, so it is already set when the subclass builds and returns its view.
     */
    @Override
    public View getProviderAdView(AdAdapterShowCallback callback) {
        taskExecutorService.ensureMainThread();
        setAdAdapterShowCallback(callback);
        return getAdView();
    }

    @Override
    public SampleAdapterFilterContext getFilterContext() {
        return new SampleAdapterFilterContext.Builder()
                .networkName(getAdNetworkName())
                .build();
    }

    /**
     * Subclasses return the provider's ad view; getProviderAdView calls it on the main thread.
     */
    protected abstract View getAdView();
}
