package com.ixtenix.inventory.navidad.adapters.external;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per ad network, how its statically integrated SDK was last set up for interest-based
 * ads, so that a placement with the other setting can be told apart (one SDK instance serves every
 * placement of its network).
 */
public class SdkStateConfigurator {

    private static SdkStateConfigurator instance;

    /**
     * Adapters of several placements read and write this map; a ConcurrentHashMap takes no null
     * key, hence the null checks below.
     */
    private final Map<String, AdapterIbaStatus> ibaStatusByNetwork = new ConcurrentHashMap<>();

    private SdkStateConfigurator() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SdkStateConfigurator getInstance(AppServices appServices) {
        if (instance == null) {
            instance = new SdkStateConfigurator();
        }
        return instance;
    }

    public AdapterIbaStatus getAdapterIbaStatus(String adNetworkName) {
        AdapterIbaStatus status = adNetworkName != null ? ibaStatusByNetwork.get(adNetworkName) : null;
        // A null name or a network never set reads as IBA_NOT_SET.
        return status != null ? status : AdapterIbaStatus.IBA_NOT_SET;
    }

    public void setIba(String adNetworkName, boolean iba) {
        if (adNetworkName != null) {
            // The last write wins across all placements of the network.
            ibaStatusByNetwork.put(adNetworkName, iba ? AdapterIbaStatus.IBA_SET_TO_TRUE : AdapterIbaStatus.IBA_SET_TO_FALSE);
        }
    }
}
