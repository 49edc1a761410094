package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * A rule that keeps an adapter from loading; the first filter that matches is reported.
 */
public interface AdapterFilter {

    /**
     * True means the adapter must not load; the dispatcher then reports it as a failed load.
     */
    boolean isFiltered(AdapterFilterContext adapterFilterContext);

    AdapterFilters getAdapterFilterType();

    String getFilterReason();
}
