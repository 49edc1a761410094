/*
 * Builds banner adapters for the Offline network under the mediation implementation. createAdapter
 * returns null for any ad type but "banner". For a banner, it fills each timing setting from the
 * adapter config, falls back to the selector config when the adapter's own value is null, and
 * marks the new adapter offline before returning it.
 */
package com.ixtenix.inventory.navidad.adapters.offline;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.external.SdkStateConfigurator;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactoryCustomParameters;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.BaseAdAdapterFactory;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.Collections;
import java.util.Set;

/**
 * Makes the ads that need no network: the app's own offline banner (the image the app context
 * service gives). Other ad types have no offline ad.
 */
public class OfflineAdAdapterFactory extends BaseAdAdapterFactory {

    /**
     * The id this factory reports through getAdNetworkId.
     */
    public static final String AD_NETWORK_ID = "Offline";

    private final AppServices appServices;
    private final AdAdapterFilterFactory filterFactory;

    public OfflineAdAdapterFactory(AppServices appServices, AdAdapterFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        return AD_NETWORK_ID;
    }

    @Override
    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        // Reports MEDIATION alone, whereas the auction factory reports HB.
        return Collections.singleton(AdAdapterFactoryImpls.MEDIATION);
    }

    @Override
    public AdAdapter createAdapter(String adType,
                                   TaskExecutorService adapterInitTaskExecutorService,
                                   NavidAdConfig.AdAdapterConfig adapterConfig,
                                   NavidAdConfig.AdSelectorConfig selectorConfig,
                                   AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // This is an exact, case-sensitive match: "Banner" gets null, and so does a null adType,
        // because "banner".equals(null) is false.
        if (!"banner".equals(adType)) {
            return null;
        }
        // Each timing value takes the adapter's own setting when it is not null, else the
        // selector's. Example: an adapter timeout of null with a selector timeout of 10 gives 10,
        // while an adapter timeout of 5 gives 5 whatever the selector says.
        OfflineBannerAdapter adapter = new OfflineBannerAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                adapterConfig.getBannerReloadIntervalSecs() != null
                        ? adapterConfig.getBannerReloadIntervalSecs()
                        : selectorConfig.getBannerReloadIntervalSecs(),
                adapterConfig.getBannerRefreshIntervalSecs() != null
                        ? adapterConfig.getBannerRefreshIntervalSecs()
                        : selectorConfig.getBannerRefreshIntervalSecs(),
                filterFactory.createInstanceList(adapterConfig, appServices),
                appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                adapterConfig.getScore());
        // Set after construction, so the flag is already on when the caller receives the adapter.
        adapter.setOffline(true);
        return adapter;
    }
}
