/*
 * Read-only view of one adapter's load and storage counts, caps, provider network, Iba status and
 * integration flags, which each AdapterFilter inspects in isFiltered.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters.context;

import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

public interface AdapterFilterContext {
    int getLoadCount();

    int getMaxCap();

    String getProviderNetwork();

    AdapterIbaStatus getAdapterIbaStatus();

    int getStorageCount();

    int getStorageCap();

    boolean isStaticIntegration();

    boolean isIbaAdapter();
}
