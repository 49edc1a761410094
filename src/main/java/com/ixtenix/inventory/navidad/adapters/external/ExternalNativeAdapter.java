/*
 * Bridges one external SDK's native ad into the engine's native flow. The base class drives setup,
 * loadAd, showAd and cleanupAdapter, and each of them delegates to the NativeAdProviderProxy. To
 * show the ad, the proxy fills the caller's placeholder views. Results travel back through a
 * single inner callback, created in the constructor and passed on every load, which forwards each
 * SDK event to the base adapter's invoke methods. When the SDK is statically integrated, the
 * placement's IBA flag is pushed into SdkStateConfigurator before loading and read back from it
 * for the filter context.
 */
package com.ixtenix.inventory.navidad.adapters.external;

import android.app.Activity;
import com.ixtenix.inventory.api.adapter.NativeAdPlaceholderViews;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.NativeAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.natives.NativeBaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

/**
 * Adapter of a native ad that hands loading, showing and cleanup to an external SDK proxy and turns proxy
 * callbacks into base-adapter events (as {@link ExternalBannerAdapter} does for banners).
 */
public class ExternalNativeAdapter extends NativeBaseAdAdapter {

    private final SdkStateConfigurator sdkStateConfigurator;
    /**
     * The placement's IBA flag; it goes to the base class and is reused for the filter context and
     * setIba.
     */
    private final boolean ibaPlacement;
    /**
     * Controls whether this adapter reads or writes sdkStateConfigurator.
     */
    private final boolean staticIntegration;

    private final NativeAdProviderProxy proxy;
    /**
     * A single instance for the adapter's life, so repeated loads report into the same adapter.
     */
    private final AdProviderProxyCallback callback;

    public ExternalNativeAdapter(
            String adProviderId,
            String adNetworkId,
            boolean ibaPlacement,
            boolean staticIntegration,
            int adapterLoadTimeoutSecs,
            List<AdapterFilter> adapterFilters,
            AppServices appServices,
            TaskExecutorService taskExecutorService,
            AdAdapterCallbackDispatcher callbackDispatcher,
            NativeAdProviderProxy proxy,
            SdkStateConfigurator sdkStateConfigurator,
            double score) {
        super(adProviderId, adNetworkId, ibaPlacement, adapterLoadTimeoutSecs, adapterFilters, appServices,
                taskExecutorService, callbackDispatcher, score);
        this.proxy = proxy;
        this.sdkStateConfigurator = sdkStateConfigurator;
        this.callback = new ProxyCallback();
        this.ibaPlacement = ibaPlacement;
        this.staticIntegration = staticIntegration;
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        // Base setup comes first, then the proxy gets the same activity.
        this.proxy.setup(activity);
    }

    @Override
    protected void showAd(Activity activity, AdAdapterShowCallback showCallback, NativeAdPlaceholderViews placeholderViews) {
        // The proxy draws the ad into the caller's placeholder views; shown, failed and closed
        // events come back through ProxyCallback.
        this.proxy.show(activity, placeholderViews);
    }

    /**
     * The shown ad was closed: the proxy lets its ad go.
     */
    @Override
    public void closeAd() {
        // closeAd and cleanupAdapter both end in clean, so closing a shown native ad releases the
        // proxy just as teardown does.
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
            // Looked up by network name, the same key loadAd writes the IBA flag under.
            contextBuilder.adapterIbaStatus(this.sdkStateConfigurator.getAdapterIbaStatus(this.getAdNetworkName()));
        }
        return contextBuilder.build();
    }

    @Override
    protected void loadAd(Activity activity) {
        if (this.staticIntegration) {
            // Written immediately before proxy.load so the SDK loads under this placement's IBA
            // setting.
            this.sdkStateConfigurator.setIba(getAdNetworkName(), this.ibaPlacement);
        }
        this.proxy.load(activity, callback);
    }

    /**
     * Forwards each proxy event to its counterpart in the base adapter; adRewarded alone has no
     * counterpart.
     */
    private class ProxyCallback implements AdProviderProxyCallback {

        @Override
        public void adLoaded() {
            ExternalNativeAdapter.this.invokeAdLoaded();
        }

        @Override
        public void adLoadFailed(AdRequestError error) {
            ExternalNativeAdapter.this.invokeAdLoadFailed(error);
        }

        @Override
        public void adShowFailed(AdShowError error) {
            ExternalNativeAdapter.this.invokeAdShowFailed(error);
        }

        @Override
        public void adClicked() {
            ExternalNativeAdapter.this.invokeAdClicked();
        }

        @Override
        public void adShown() {
            ExternalNativeAdapter.this.invokeAdShown();
        }

        @Override
        public void adImpression() {
            // The impression event feeds invokeAdShownCallback, which is separate from the adShown
            // to invokeAdShown path.
            ExternalNativeAdapter.this.invokeAdShownCallback();
        }

        /**
         * Natives have no reward, so this callback is ignored.
         */
        @Override
        public void adRewarded() {
        }

        @Override
        public void adClosed() {
            // Every close is passed on as a dismissal with the flag true.
            ExternalNativeAdapter.this.invokeAdDismissed(true);
        }
    }
}
