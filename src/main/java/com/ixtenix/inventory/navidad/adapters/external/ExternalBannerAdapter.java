/*
 * Banner adapter that hands the actual ad work to a BannerAdProviderProxy from an external SDK.
 * setup and loadAd forward to the proxy after the base class runs, and loadAd passes one reused
 * ProxyCallback that turns proxy events into the base class's invoke methods. getAdView returns
 * whatever view the proxy shows, and cleanup cleans the proxy. For statically integrated SDKs it
 * also writes this placement's IBA flag to the SdkStateConfigurator before each load and reads the
 * network's IBA status back into the filter context.
 */
package com.ixtenix.inventory.navidad.adapters.external;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerBaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

public class ExternalBannerAdapter extends BannerBaseAdAdapter {

    /**
     * Holds per-network IBA state; used only when staticIntegration is true.
     */
    private final SdkStateConfigurator sdkStateConfigurator;
    private final boolean ibaPlacement;
    /**
     * Whether the SDK is statically integrated, as reported by the proxy factory; gates both the
     * IBA write in loadAd and the IBA status in the filter context.
     */
    private final boolean staticIntegration;

    private final BannerAdProviderProxy proxy;
    private final AdProviderProxyCallback callback;

    public ExternalBannerAdapter(
            String adProviderId,
            String adNetworkId,
            boolean ibaPlacement,
            boolean staticIntegration,
            int adapterLoadTimeoutSecs,
            int bannerReloadIntervalSecs,
            int bannerRefreshIntervalSecs,
            List<AdapterFilter> adapterFilters,
            AppServices appServices,
            TaskExecutorService taskExecutorService,
            AdAdapterCallbackDispatcher callbackDispatcher,
            BannerAdProviderProxy bannerAdProviderProxy,
            SdkStateConfigurator sdkStateConfigurator,
            double score) {
        super(
                adProviderId,
                adNetworkId,
                ibaPlacement,
                adapterLoadTimeoutSecs,
                bannerReloadIntervalSecs,
                bannerRefreshIntervalSecs,
                adapterFilters,
                appServices,
                taskExecutorService,
                callbackDispatcher,
                score);


        this.proxy = bannerAdProviderProxy;
        this.sdkStateConfigurator = sdkStateConfigurator;
        // One callback instance is created here and passed to the proxy on every load.
        this.callback = new ProxyCallback();
        this.ibaPlacement = ibaPlacement;
        this.staticIntegration = staticIntegration;
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        // Base setup runs first, then the proxy is given the same activity.
        this.proxy.setup(activity);
    }

    @Override
    protected View getAdView() {
        LOGGER.debug("getAdView() - Entry");
        View response = this.proxy.show();
        LOGGER.debug("getAdView() - Exit");
        return response;
    }

    @Override
    protected void cleanupAdapter() {
        LOGGER.debug("cleanupAdapter() - Entry");
        this.proxy.clean();
        LOGGER.debug("cleanupAdapter() - Exit");
    }

    @Override
    protected SampleAdapterFilterContext getFilterContext() {
        // Filters see the current fetch count, the network name and whether this placement is IBA.
        SampleAdapterFilterContext.Builder contextBuilder = (new SampleAdapterFilterContext.Builder())
                .loadCount(this.numOfFetchCalls.get())
                .networkName(this.getAdNetworkName())
                .isIbaAdapter(this.ibaPlacement);
        // Only statically integrated SDKs add the network's IBA status from the
        // SdkStateConfigurator; otherwise that field is not set.
        if (this.staticIntegration) {
            contextBuilder.adapterIbaStatus(this.sdkStateConfigurator.getAdapterIbaStatus(this.getAdNetworkName()));
        }
        return contextBuilder.build();
    }

    @Override
    public void loadAd(Activity activity) {
        LOGGER.debug("loadAd() - Entry");
        super.loadAd(activity);
        if (this.staticIntegration) {
            // The IBA flag is recorded for this network after the base loadAd has run and before
            // the proxy request starts.
            this.sdkStateConfigurator.setIba(getAdNetworkName(), this.ibaPlacement);
        }
        this.proxy.load(activity, callback);
        LOGGER.debug("loadAd() - Entry");
    }

    @Override
    public BannerAdSizes getBannerAdSize(Context context) {
        LOGGER.debug("getBannerAdSize() - Invoked");
        // A null size from the proxy falls back to the base class size.
        BannerAdSizes result = this.proxy.getBannerSize(context);
        if (result == null) {
            result = super.getBannerAdSize(context);
        }
        return result;
    }

    /**
     * Each proxy event maps to one base-class call, except adRewarded, which is only logged.
     */
    private class ProxyCallback implements AdProviderProxyCallback {

        @Override
        public void adLoaded() {
            LOGGER.debug("adLoaded() - Invoked");
            ExternalBannerAdapter.this.invokeAdLoaded();
        }

        @Override
        public void adLoadFailed(AdRequestError error) {
            LOGGER.debug("adLoadFailed() - Invoked");
            ExternalBannerAdapter.this.invokeAdLoadFailed(error);
        }

        @Override
        public void adShowFailed(AdShowError error) {
            LOGGER.debug("adShowFailed() - Invoked");
            ExternalBannerAdapter.this.invokeAdShowFailed(error);
        }

        @Override
        public void adClicked() {
            LOGGER.debug("adClicked() - Invoked");
            ExternalBannerAdapter.this.invokeAdClicked();
        }

        @Override
        public void adShown() {
            LOGGER.debug("adShown() - Invoked");
            ExternalBannerAdapter.this.invokeAdShown();
        }

        /**
         * Impressions go to invokeAdShownCallback, separate from adShown, which calls
         * invokeAdShown.
         */
        @Override
        public void adImpression() {
            LOGGER.debug("adImpression() - Invoked");
            ExternalBannerAdapter.this.invokeAdShownCallback();
        }

        /**
         * Banners have no reward, so this event is only logged.
         */
        @Override
        public void adRewarded() {
            LOGGER.debug("adRewarded() - Invoked");
            // Not needed.
        }

        @Override
        public void adClosed() {
            LOGGER.debug("adClosed() - Invoked");
            // A close from the proxy dismisses the ad, always passing true.
            ExternalBannerAdapter.this.invokeAdDismissed(true);
        }
    }
}
