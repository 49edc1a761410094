/*
 * Turns the filter names listed in an adapter config into filter instances. createInstanceList
 * maps each name to an AdapterFilters constant and skips constants not flagged configurable. It
 * builds the rest through createNewInstance, which switches on the constant to construct the
 * matching filter and passes AppServices only to the filters whose constructors take it. The SDK
 * state filter is always appended at the end, whatever the config lists.
 */
package com.ixtenix.inventory.navidad.core.factories;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.CapAdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.ConnectionFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.IbaAdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.OptOutFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.SdkStateFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.StorageFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.UserDataFilter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdAdapterFilterFactory {
    private Logger log = LoggerFactory.getLogger("navidad");

    public List<AdapterFilter> createInstanceList(NavidAdConfig.AdAdapterConfig config, AppServices appServices) {
        final List<AdapterFilter> adapterFilters = new ArrayList<>();
        // AdapterFilters.valueOf sits outside the try, so a name with no matching constant
        // propagates IllegalArgumentException to the caller. Only failures while constructing a
        // filter are logged and skipped.
        for (String name : config.getFilterList()) {
            AdapterFilters filter = AdapterFilters.valueOf(name);
            // A constant not flagged configurable is ignored even when the config lists it.
            if (!filter.isBeConfigurable()) {
                continue;
            }

            try {
                adapterFilters.add(createNewInstance(appServices, filter));
            } catch (Exception e) {
                log.error(e.getLocalizedMessage(), e);
            }
        }

        // Because it is added after the loop, this filter is always last. If the config also
        // listed it as configurable, it appears twice.
        adapterFilters.add(createNewInstance(appServices, AdapterFilters.SDK_STATE_FILTER));
        return adapterFilters;
    }

    public AdapterFilter createNewInstance(AppServices appServices, AdapterFilters
            adapterFilters) {
        switch (adapterFilters) {
            case IBA_FILTER:
                return new IbaAdapterFilter(appServices);
            case HAS_CAP:
                return new CapAdapterFilter();
            case CONNECTION_FILTER:
                return new ConnectionFilter(appServices);
            case STORAGE_FILTER:
                return new StorageFilter();
            case OPTOUT_FILTER:
                return new OptOutFilter(appServices);
            case USERDATA_FILTER:
                return new UserDataFilter(appServices);
            case SDK_STATE_FILTER:
                return new SdkStateFilter();
            default:
                // Reached for a constant with no case. Inside createInstanceList this exception is
                // logged and that filter is left out.
                throw new UnsupportedOperationException();
        }
    }
}
