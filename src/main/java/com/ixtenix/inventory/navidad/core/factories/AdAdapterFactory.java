package com.ixtenix.inventory.navidad.core.factories;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.Set;

/**
 * Creates the adapters of one ad network (or of all networks an app provides, for the default
 * factory) from their configs.
 */
public interface AdAdapterFactory {

    /**
     * Compared ignoring case with a config's SDK id. In BaseAdAdapterFactory a null id matches no
     * config.
     */
    String getAdNetworkId();

    /**
     * The implementations this factory supports. A config must name one of them to match.
     */
    Set<AdAdapterFactoryImpls> getFactoryImplementations();

    boolean isMatchingFactory(String adProviderId, AdAdapterFactoryImpls factoryId);

    /**
     * Null when this factory cannot make an adapter of the ad type ("banner", "interstitial",
     * "video", "gamewall", "mrec", "splash").
     */
    AdAdapter createAdapter(String adType,
                            TaskExecutorService adapterInitTaskExecutorService,
                            NavidAdConfig.AdAdapterConfig adapterConfig,
                            NavidAdConfig.AdSelectorConfig selectorConfig,
                            AdAdapterFactoryCustomParameters factoryCustomParameters);
}
