/*
 * Binds one splash placement to an external SDK proxy. The base adapter's setup, load and cleanup
 * go straight to the proxy, and showAd returns the view the proxy builds. A single ProxyCallback
 * turns the proxy's events into base-adapter events and drops the reward event. When the SDK is
 * statically integrated, loadAd records the placement's interest-based setting in the
 * SdkStateConfigurator, and getFilterContext reads that record back for the filters.
 */
package com.ixtenix.inventory.navidad.adapters.external;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.SplashAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.splash.SplashBaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

/**
 * Adapter of a splash ad that hands loading, showing and cleanup to an external SDK proxy and turns proxy
 * callbacks into base-adapter events (as {@link ExternalBannerAdapter} does for banners).
 */
public class ExternalSplashAdapter extends SplashBaseAdAdapter {

    /**
     * Consulted only under staticIntegration. It holds one record per network name, shared by
     * every adapter that uses this same instance.
     */
    private final SdkStateConfigurator sdkStateConfigurator;
    private final boolean ibaPlacement;
    private final boolean staticIntegration;

    private final SplashAdProviderProxy proxy;
    private final AdProviderProxyCallback callback;

    public ExternalSplashAdapter(
            String adProviderId,
            String adNetworkId,
            boolean ibaPlacement,
            boolean staticIntegration,
            int adapterLoadTimeoutSecs,
            List<AdapterFilter> adapterFilters,
            AppServices appServices,
            TaskExecutorService taskExecutorService,
            AdAdapterCallbackDispatcher callbackDispatcher,
            SplashAdProviderProxy proxy,
            SdkStateConfigurator sdkStateConfigurator,
            double score) {
        super(adProviderId, adNetworkId, ibaPlacement, adapterLoadTimeoutSecs, adapterFilters, appServices,
                taskExecutorService, callbackDispatcher, score);
        this.proxy = proxy;
        this.sdkStateConfigurator = sdkStateConfigurator;
        // Created once and given to the proxy on each load, so every load reports through the same
        // object.
        this.callback = new ProxyCallback();
        this.ibaPlacement = ibaPlacement;
        this.staticIntegration = staticIntegration;
    }

    @Override
    public void setup(Activity activity) {
        // The base adapter's setup runs before the proxy sees the activity.
        super.setup(activity);
        this.proxy.setup(activity);
    }

    @Override
    protected View showAd(Activity activity) {
        // The proxy builds the splash view and returns it to the base adapter. The shown and
        // impression events do not come from this return; they arrive separately through the
        // callback.
        return this.proxy.show(activity);
    }

    /**
     * The shown ad was closed: the proxy lets its ad go.
     */
    @Override
    public void closeAd() {
        // This is the same proxy call that cleanupAdapter makes, so closing the shown ad releases
        // it the same way a cleanup does.
        this.proxy.clean();
    }

    @Override
    protected void cleanupAdapter() {
        this.proxy.clean();
    }

    @Override
    public SampleAdapterFilterContext getFilterContext() {
        SampleAdapterFilterContext.Builder contextBuilder = new SampleAdapterFilterContext.Builder()
                .networkName(this.getAdNetworkName())
                .isIbaAdapter(this.ibaPlacement);
        // Only statically integrated SDKs share state through SdkStateConfigurator.
        if (this.staticIntegration) {
            // Before any load of this network through this configurator, the status is
            // IBA_NOT_SET. After an IBA load, it is IBA_SET_TO_TRUE even when this placement is
            // not IBA.
            contextBuilder.adapterIbaStatus(this.sdkStateConfigurator.getAdapterIbaStatus(this.getAdNetworkName()));
        }
        return contextBuilder.build();
    }

    @Override
    protected void loadAd(Activity activity) {
        if (this.staticIntegration) {
            // Written before the proxy load, so the filter context reflects the setting of this
            // latest request.
            this.sdkStateConfigurator.setIba(getAdNetworkName(), this.ibaPlacement);
        }
        // The outcome of the load reaches the base adapter only through callback.
        this.proxy.load(activity, callback);
    }

    private class ProxyCallback implements AdProviderProxyCallback {

        @Override
        public void adLoaded() {
            ExternalSplashAdapter.this.invokeAdLoaded();
        }

        @Override
        public void adLoadFailed(AdRequestError error) {
            ExternalSplashAdapter.this.invokeAdLoadFailed(error);
        }

        @Override
        public void adShowFailed(AdShowError error) {
            ExternalSplashAdapter.this.invokeAdShowFailed(error);
        }

        @Override
        public void adClicked() {
            ExternalSplashAdapter.this.invokeAdClicked();
        }

        @Override
        public void adShown() {
            ExternalSplashAdapter.this.invokeAdShown();
        }

        @Override
        public void adImpression() {
            // An impression becomes invokeAdShownCallback, separate from the invokeAdShown that
            // adShown triggers.
            ExternalSplashAdapter.this.invokeAdShownCallback();
        }

        /**
         * Splash ads have no reward, so this callback is ignored.
         */
        @Override
        public void adRewarded() {
        }

        @Override
        public void adClosed() {
            // A close reports invokeAdDismissed with true.
            ExternalSplashAdapter.this.invokeAdDismissed(true);
        }
    }
}
