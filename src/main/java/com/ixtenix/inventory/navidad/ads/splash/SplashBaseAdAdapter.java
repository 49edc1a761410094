/*
 * Base class for splash ad adapters. show checks the thread, stores the show callback, then lets
 * the subclass display the ad. Its filter context carries only the network name.
 */
package com.ixtenix.inventory.navidad.ads.splash;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

public abstract class SplashBaseAdAdapter extends BaseAdAdapter
        implements SplashAdAdapter {

    public SplashBaseAdAdapter(String adAdapterName, String adNetworkName,
                               boolean autoLoad, int adTimeoutInSeconds,
                               List<AdapterFilter> filterList, AppServices appServices,
                               TaskExecutorService taskExecutorService, AdAdapterCallbackDispatcher adAdapterCallbackDispatcher,
                               double eCPM) {
        super(adAdapterName, adNetworkName, autoLoad, adTimeoutInSeconds, filterList, appServices, taskExecutorService,
                adAdapterCallbackDispatcher, eCPM);
    }

    @Override
    public View show(Activity activity, AdAdapterShowCallback adAdapterShowCallback) {
        // The thread check comes before any state changes, so the callback is never stored by a
        // call from the wrong thread.
        taskExecutorService.ensureMainThread();
        // The callback is set before showAd, so a subclass can report show events while showAd is
        // still running.
        setAdAdapterShowCallback(adAdapterShowCallback);
        return showAd(activity);
    }

    /**
     * Subclasses put their network-specific display code here. The View they return is passed
     * straight back to show's caller.
     */
    protected abstract View showAd(Activity activity);

    @Override
    public SampleAdapterFilterContext getFilterContext() {
        // Each call builds a new context holding only the network name, so filters can tell splash
        // adapters apart by network alone.
        return new SampleAdapterFilterContext.Builder()
                .networkName(getAdNetworkName())
                .build();
    }

}
