/*
 * Builds ad adapters backed by external SDK proxies from a NavidAdConfig adapter entry.
 * createAdapter first builds the filter list and copies the price target and data-sharing flag
 * into the config's ext map, then dispatches on the ad type string to one create method per
 * format. Each create method asks the app's ad provider service for an AdProviderProxyFactory by
 * SDK id, AdTypes constant and factory implementation. If none exists it logs and returns null;
 * otherwise it creates a proxy from placement, ext map and IBA flag and wraps it in the matching
 * External adapter, with timeouts taken from the adapter config when set, else from the selector
 * config.
 */
package com.ixtenix.inventory.navidad.adapters.external;

import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.MrecAdProviderProxy;
import com.ixtenix.inventory.api.adapter.NativeAdProviderProxy;
import com.ixtenix.inventory.api.adapter.SplashAdProviderProxy;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactoryCustomParameters;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.BaseAdAdapterFactory;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalAdAdapterFactory extends BaseAdAdapterFactory {

    // ===============================================================================================================
    // Fields.
    // ===============================================================================================================

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Turns an adapter config plus the app services into the AdapterFilter list that createAdapter
     * hands to whichever adapter it builds.
     */
    private final AdAdapterFilterFactory filterFactory;
    /**
     * Shared dependency: supplies the ad provider service for factory lookup and is passed to the
     * filter factory, to every adapter, to each callback dispatcher and to
     * SdkStateConfigurator.getInstance.
     */
    private final AppServices appServices;


    // ===============================================================================================================
    // Constructors.
    // ===============================================================================================================
    public ExternalAdAdapterFactory(
            AppServices appServices,
            AdAdapterFilterFactory filterFactory) {
        // Both dependencies are stored as given; nothing is looked up until createAdapter runs.
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }


    // ===============================================================================================================
    // Overridden Methods.
    // ===============================================================================================================
    @Override
    public String getAdNetworkId() {
        // No fixed network id: each adapter built here takes its network id from
        // adapterConfig.getSdkId() instead.
        return null;
    }

    @Override
    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        // A new empty set on every call, so this factory declares no implementations of its own.
        return new HashSet<>();
    }

    @Override
    public boolean isMatchingFactory(String adProviderId, AdAdapterFactoryImpls factoryId) {
        // Returns false for every provider id and implementation, so this factory never claims a
        // match through this check.
        return false;
    }

    /**
     * Returns null both for an ad type outside the six handled strings and when the chosen create
     * method finds no proxy factory, so callers must check the result. For example adType
     * "gamewall" goes to createNativeAdapter, which looks up AdTypes.NATIVE, and "video" goes to
     * createRewardedAdapter.
     */
    @Override
    public AdAdapter createAdapter(
            String adType,
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Builds the filter list for the adapter.
        List<AdapterFilter> filterList = this.filterFactory.createInstanceList(
                adapterConfig,
                this.appServices);

        // Must run before dispatch: it mutates the config's ext map in place, and every create
        // method passes that same map to factory.create, so the proxy sees the "pT" and "aDS"
        // entries only because they were added here first.
        this.updateExternalParameters(adapterConfig);

        // Creates the apropriate adapter according to the ad type.
        AdAdapter adapter;
        // A null adType makes this String switch throw NullPointerException rather than reach the
        // default branch.
        switch (adType) {
            // The "video" type is served by a rewarded adapter.
            case "video":
                adapter = this.createRewardedAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            case "interstitial":
                adapter = this.createInterstitialAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            case "banner":
                adapter = this.createBannerAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            // The "gamewall" type is served by a native adapter.
            case "gamewall":
                adapter = this.createNativeAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            case "mrec":
                adapter = this.createMrecAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            case "splash":
                adapter = this.createSplashAdapter(
                        adapterInitTaskExecutorService,
                        adapterConfig,
                        selectorConfig,
                        filterList,
                        factoryCustomParameters);
                break;
            default:
                // Unknown types fall through to null silently; only the missing-factory path in
                // the create methods logs an error.
                adapter = null;
                break;
        }

        // Returned without setup or loading: nothing here calls the adapter's setup or loadAd.
        return adapter;
    }

    /**
     * Writes into the config's own ext map, so the entries persist on that config object and a
     * second call simply overwrites the same keys. The price target is added only when non-null,
     * and "aDS" only when data sharing is allowed, so a disallowed flag adds no entry rather than
     * storing false, and any value already under that key stays as it was.
     */
    private void updateExternalParameters(NavidAdConfig.AdAdapterConfig adapterConfig) {
        // Add the price target information for external sdk's from NavidAdConfig.
        if (adapterConfig.getPriceTarget() != null) {
            adapterConfig.getExt().put("pT", adapterConfig.getPriceTarget());
        }

        // Passes the data sharing flag to the external sdk.
        if (adapterConfig.isDataSharingAllowed()) {
            // The stored value is always Boolean true, since this branch runs only when the flag
            // is true.
            adapterConfig.getExt().put("aDS", adapterConfig.isDataSharingAllowed());
        }
    }

    /**
     * The only create method that resolves three settings instead of one: load timeout, banner
     * reload interval and banner refresh interval, each taken from the adapter config when
     * non-null and otherwise from the selector config. For example an adapter reload interval of
     * null with a selector value of 60 gives 60, while an adapter value of 15 gives 15 whatever
     * the selector says.
     */
    public AdAdapter createBannerAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.BANNER,
                adapterConfig.getFactoryImplementation());

        // A null factory means nothing is registered with the ad provider service for this SDK id,
        // ad type and implementation; the null return propagates out of createAdapter.
        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.BANNER, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        BannerAdProviderProxy proxy = (BannerAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());

        // factory.isStaticIntegration() decides whether the adapter writes and reads IBA state
        // through the SdkStateConfigurator; each adapter also gets its own new callback
        // dispatcher, while the SdkStateConfigurator comes from getInstance on the app services.
        AdAdapter adapter = new ExternalBannerAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                adapterConfig.getBannerReloadIntervalSecs() != null
                        ? adapterConfig.getBannerReloadIntervalSecs()
                        : selectorConfig.getBannerReloadIntervalSecs(),
                adapterConfig.getBannerRefreshIntervalSecs() != null
                        ? adapterConfig.getBannerRefreshIntervalSecs()
                        : selectorConfig.getBannerRefreshIntervalSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore()
        );

        return adapter;
    }

    /**
     * Interstitial counterpart of createBannerAdapter: same lookup and null handling, but with
     * AdTypes.INTERSTITIAL and only the load timeout resolved, adapter value first, then selector
     * value.
     */
    public AdAdapter createInterstitialAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = this.appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.INTERSTITIAL,
                adapterConfig.getFactoryImplementation());


        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.INTERSTITIAL, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        FullpageAdProviderProxy proxy = (FullpageAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());
        AdAdapter adapter = new ExternalInterstitialAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore());

        return adapter;
    }

    /**
     * Builds the adapter for the "video" ad type, looking up the factory under AdTypes.REWARDED.
     */
    public AdAdapter createRewardedAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {

        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = this.appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.REWARDED,
                adapterConfig.getFactoryImplementation());

        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.REWARDED, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        FullpageAdProviderProxy proxy = (FullpageAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());

        // Load timeout example: an adapter config value of 20 wins over a selector value of 30;
        // with the adapter value null the selector's 30 is used.
        AdAdapter adapter = new ExternalRewardedAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore());

        return adapter;
    }

    /**
     * Builds the adapter for the "gamewall" ad type, looking up the factory under AdTypes.NATIVE
     * and casting the proxy to NativeAdProviderProxy.
     */
    public AdAdapter createNativeAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = this.appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.NATIVE,
                adapterConfig.getFactoryImplementation());

        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.NATIVE, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        NativeAdProviderProxy proxy = (NativeAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());

        AdAdapter adapter = new ExternalNativeAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore());

        return adapter;
    }

    /**
     * MREC variant: looks up AdTypes.MREC and, unlike the banner path, resolves only the load
     * timeout and passes no reload or refresh interval.
     */
    public AdAdapter createMrecAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = this.appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.MREC,
                adapterConfig.getFactoryImplementation());

        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.MREC, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        MrecAdProviderProxy proxy = (MrecAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());

        AdAdapter adapter = new ExternalMrecAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore());

        return adapter;
    }

    /**
     * Splash variant: looks up AdTypes.SPLASH and expects the factory to return a
     * SplashAdProviderProxy.
     */
    public AdAdapter createSplashAdapter(
            TaskExecutorService adapterInitTaskExecutorService,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> filterList,
            AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // Gets the appropiate ad provider proxy factory
        AdProviderProxyFactory factory = this.appServices.getAdProviderService().retrieveExternalSdkFactories(
                adapterConfig.getSdkId(),
                AdTypes.SPLASH,
                adapterConfig.getFactoryImplementation());

        if (factory == null) {
            LOGGER.error("App services had no definition for {} network {} ad type {} with implementation {}. Adapter will not be created.",
                    adapterConfig.getAdProviderId(), adapterConfig.getSdkId(), AdTypes.SPLASH, adapterConfig.getFactoryImplementation());
            return null;
        }

        // Creates the proxy and the adapter instance.
        SplashAdProviderProxy proxy = (SplashAdProviderProxy) factory.create(
                adapterConfig.getPlacement(),
                adapterConfig.getExt(),
                adapterConfig.isIba());
        // As with every format, the adapter receives both the provider id and the SDK id, and the
        // same isIba value that was given to the proxy.
        AdAdapter adapter = new ExternalSplashAdapter(
                adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                factory.isStaticIntegration(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                filterList,
                this.appServices,
                adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices),
                proxy,
                SdkStateConfigurator.getInstance(appServices),
                adapterConfig.getScore());

        return adapter;
    }
}
