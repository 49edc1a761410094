package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

/**
 * Filters an adapter of a statically integrated SDK whose interest-based-ads setting was already
 * made the other way by another adapter of the same SDK: one SDK instance cannot serve both.
 */
public class SdkStateFilter implements AdapterFilter {

    public static final String REASON = "sdk-state-mismatch";

    @Override
    public boolean isFiltered(AdapterFilterContext context) {
        if (!context.isStaticIntegration()) {
            return false;
        }
        AdapterIbaStatus status = context.getAdapterIbaStatus();
        // Null or not yet set leaves nothing to clash with, so the adapter passes.
        if (status == null || status == AdapterIbaStatus.IBA_NOT_SET) {
            return false;
        }
        // Filtered when the set value and the adapter differ: e.g. IBA_SET_TO_TRUE with a non-IBA
        // adapter gives true != false.
        return (status == AdapterIbaStatus.IBA_SET_TO_TRUE) != context.isIbaAdapter();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
