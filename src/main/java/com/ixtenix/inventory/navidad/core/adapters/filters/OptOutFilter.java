/*
 * Excludes an adapter when Iba is enabled for its provider network, the inverse of the
 * IbaAdapterFilter check on the same IbaInfo, and always reports the fixed reason iba-enabled.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class OptOutFilter implements AdapterFilter {
    public static final String REASON = "iba-enabled";
    private AppServices appServices;

    public OptOutFilter(final AppServices appServices) {
        this.appServices = appServices;
    }

    @Override
    public boolean isFiltered(AdapterFilterContext params) {
        // IbaInfo is looked up on every call rather than cached, so a change in the legislation
        // service applies at the next check.
        return appServices.getLegislationService().getIbaInfo(params.getProviderNetwork()).isIbaEnabled();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
