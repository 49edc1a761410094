/*
 * Excludes every adapter alike while the legislation service reports user data as not verified.
 * The context argument is ignored, so network, counts and caps have no effect.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UserDataFilter implements AdapterFilter {
    public static final String REASON = "user-data-not-valid";
    private AppServices appServices;

    public UserDataFilter(final AppServices appServices) {
        this.appServices = appServices;

    }

    @Override
    public boolean isFiltered(final AdapterFilterContext params) {
        // Only the global verification state matters here; getFilterReason returns the same fixed
        // REASON whatever this returns.
        return !appServices.getLegislationService().isUserDataVerified();
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.USERDATA_FILTER;
    }

    @Override
    public String getFilterReason() {
        return REASON;
    }
}
