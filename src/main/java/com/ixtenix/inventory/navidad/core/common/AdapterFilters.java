/*
 * Names each adapter filter type and pairs it with an id taken from the filter class's simple
 * name, plus a flag saying whether the filter is configurable. Each filter returns its own
 * constant from getAdapterFilterType.
 */
package com.ixtenix.inventory.navidad.core.common;

import com.ixtenix.inventory.navidad.core.adapters.filters.CapAdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.ConnectionFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.IbaAdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.OptOutFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.SdkStateFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.StorageFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.UserDataFilter;

public enum AdapterFilters {
    /**
     * The id follows the class name, e.g. IBA_FILTER gets IbaAdapterFilter, so renaming a filter
     * class changes its id string.
     */
    IBA_FILTER(IbaAdapterFilter.class.getSimpleName(), true),
    HAS_CAP(CapAdapterFilter.class.getSimpleName(), true),
    CONNECTION_FILTER(ConnectionFilter.class.getSimpleName(), true),
    STORAGE_FILTER(StorageFilter.class.getSimpleName(), true),
    OPTOUT_FILTER(OptOutFilter.class.getSimpleName(), true),
    USERDATA_FILTER(UserDataFilter.class.getSimpleName(), true),
    /**
     * The only constant whose configurable flag is false.
     */
    SDK_STATE_FILTER(SdkStateFilter.class.getSimpleName(), false);

    private final String filterId;
    private final boolean beConfigurable;

    AdapterFilters(final String filterId, final boolean beConfigurable) {
        this.filterId = filterId;
        this.beConfigurable = beConfigurable;
    }

    public String getFilterId() {
        return filterId;
    }

    public boolean isBeConfigurable() {
        return beConfigurable;
    }
}
