package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * Filters an adapter whose ads already fill its share of the storage; a cap of 0 or less means
 * no cap.
 */
public class StorageFilter implements AdapterFilter {

    public static final String REASON = "storage-full";

    @Override
    public boolean isFiltered(AdapterFilterContext context) {
        // Example: cap 2 with 2 stored ads is filtered, with 1 it passes; a cap of 0 never
        // filters.
        return context.getStorageCap() > 0 && context.getStorageCount() >= context.getStorageCap();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
