/*
 * Receives an adapter's lifecycle events and forwards them to the load and show callbacks
 * registered on it. BaseAdAdapter sets the load callback at the start of each load and sets the
 * show callback separately. It calls cleanup on each failure, filter and timeout path, dispatches
 * load events under its lock, and posts show events to the main thread.
 */
package com.ixtenix.inventory.navidad.core.adapters.dispatcher;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterLoadCallback;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;

import java.util.Map;

public interface AdAdapterCallbackDispatcher {
    void cleanup();

    void setAdAdapterLoadCallback(AdAdapterLoadCallback callback);

    void setAdAdapterShowCallback(AdAdapterShowCallback callback);

    boolean isAdLoaded();

    void dispatchAdRequested(BaseAdAdapter baseAdAdapter);
    void dispatchAdLoaded(BaseAdAdapter baseAdAdapter);
    void dispatchAdLoadFailed(BaseAdAdapter baseAdAdapter, AdRequestError adRequestError);
    void dispatchAdRequestFiltered(BaseAdAdapter baseAdAdapter, AdapterFilter adapterFilter);
    /**
     * The preload events take the RequestContext as a parameter instead of reading it from the
     * adapter, and a filtered preload names the adapter by id rather than passing a filter.
     */
    void dispatchAdPreloadRequested(BaseAdAdapter baseAdAdapter, RequestContext requestContext);
    void dispatchAdPreloaded(BaseAdAdapter baseAdAdapter, Map<String, String> adapterParameters, RequestContext requestContext);
    void dispatchAdPreloadFailed(BaseAdAdapter baseAdAdapter, AdRequestError adRequestError, RequestContext requestContext);
    void dispatchAdPreloadRequestFiltered(BaseAdAdapter baseAdAdapter, String adapterId, RequestContext requestContext);
    void dispatchAdShown(BaseAdAdapter baseAdAdapter);
    void dispatchAdShownForCallback(BaseAdAdapter baseAdAdapter);
    void dispatchAdShowFailed(BaseAdAdapter baseAdAdapter, AdShowError adShowError);
    void dispatchAdClicked(BaseAdAdapter baseAdAdapter);
    /**
     * isUserInteraction can be null, as BaseAdAdapter.invokeAdDismissed(boolean) passes it when no
     * interaction flag is given.
     */
    void dispatchAdDismissed(BaseAdAdapter baseAdAdapter, Boolean isUserInteraction);
    void dispatchAdCompleted(BaseAdAdapter baseAdAdapter);
}
