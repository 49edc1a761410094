package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactoryCustomParameters;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.BaseAdAdapterFactory;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The factory of the auction adapters: it matches the adapter configs of the auction network
 * implemented as header bidding. This build carries no auction adapter of any ad type, so every
 * request is answered with no adapter (and logged); the selectors then run their plain waterfall.
 */
public class RtbAdAdapterFactory extends BaseAdAdapterFactory {

    public static final String AD_NETWORK_ID = "Rtb";

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private final AppServices appServices;
    private final AdAdapterFilterFactory filterFactory;

    public RtbAdAdapterFactory(AppServices appServices, AdAdapterFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        return AD_NETWORK_ID;
    }

    @Override
    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        return Collections.singleton(AdAdapterFactoryImpls.HB);
    }

    @Override
    public AdAdapter createAdapter(String adType,
                                   TaskExecutorService adapterInitTaskExecutorService,
                                   NavidAdConfig.AdAdapterConfig adapterConfig,
                                   NavidAdConfig.AdSelectorConfig selectorConfig,
                                   AdAdapterFactoryCustomParameters factoryCustomParameters) {
        LOGGER.warn("No auction adapter for ad type {} ({}); adapter will not be created.", adType,
                adapterConfig.getAdProviderId());
        return null;
    }
}
