package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * Filters an adapter that already loaded as many ads as its cap allows; a cap of 0 or less
 * means no cap.
 */
public class CapAdapterFilter implements AdapterFilter {

    public static final String REASON = "cap-reached";

    @Override
    public boolean isFiltered(AdapterFilterContext context) {
        // Example: cap 3 with 3 loads is filtered, with 2 it is not; cap 0 never filters.
        return context.getMaxCap() > 0 && context.getLoadCount() >= context.getMaxCap();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
