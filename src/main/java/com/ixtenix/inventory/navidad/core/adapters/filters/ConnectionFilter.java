/*
 * A filter that ignores the adapter and its context and decides only from the app's connectivity
 * at the moment isFiltered is called.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import com.ixtenix.inventory.navidad.AppServices;

/**
 * Filters every adapter while the device has no connectivity.
 */
public class ConnectionFilter implements AdapterFilter {

    public static final String REASON = "no-connectivity";

    private final AppServices appServices;

    public ConnectionFilter(AppServices appServices) {
        this.appServices = appServices;
    }

    @Override
    public boolean isFiltered(AdapterFilterContext context) {
        // Reads connectivity afresh on each call; appServices and its app context service must be
        // non-null, or this throws NullPointerException.
        return !appServices.getAppContextService().hasConnectivity();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
