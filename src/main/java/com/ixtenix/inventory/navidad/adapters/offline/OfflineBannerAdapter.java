/*
 * Serves the app context service's offline bitmap as a clickable banner. loadAd either wraps the
 * image in a new ImageView and reports loaded, or reports no fill. getAdView hands that view out
 * and reports it shown, and cleanupAdapter drops the view.
 */
package com.ixtenix.inventory.navidad.adapters.offline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerBaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

/**
 * Banner of the app's own offline image; no fill when the app has none.
 */
public class OfflineBannerAdapter extends BannerBaseAdAdapter {

    /**
     * Null before a successful load and after cleanup; getAdView returns it as it is.
     */
    private ImageView adView;

    public OfflineBannerAdapter(String adProviderId, String adNetworkId, boolean iba, int adapterLoadTimeoutSecs,
                                int bannerReloadIntervalSecs, int bannerRefreshIntervalSecs,
                                List<AdapterFilter> adapterFilters, AppServices appServices,
                                TaskExecutorService taskExecutorService,
                                AdAdapterCallbackDispatcher callbackDispatcher, double score) {
        super(adProviderId, adNetworkId, iba, adapterLoadTimeoutSecs, bannerReloadIntervalSecs,
                bannerRefreshIntervalSecs, adapterFilters, appServices, taskExecutorService, callbackDispatcher, score);
    }

    @Override
    public void loadAd(Activity activity) {
        // The base load runs first, even when the image then turns out to be missing.
        super.loadAd(activity);
        Bitmap image = appServices.getAppContextService().getOfflineBannerBitmapImage();
        // With no image, the load fails with NO_FILL and no new view is built.
        if (image == null) {
            invokeAdLoadFailed(new AdRequestError(AdAdapterLoadErrors.NO_FILL, "No offline banner image"));
            return;
        }
        adView = new ImageView(activity);
        adView.setImageBitmap(image);
        // A tap on the image reports a click to the base adapter.
        adView.setOnClickListener(v -> invokeAdClicked());
        invokeAdLoaded();
    }

    @Override
    protected View getAdView() {
        // The shown event fires on each call that finds a view, so two calls report two shows.
        // With no view, nothing is reported and null is returned.
        if (adView != null) {
            invokeAdShown();
        }
        return adView;
    }

    @Override
    protected void cleanupAdapter() {
        adView = null;
    }

    @Override
    protected SampleAdapterFilterContext getFilterContext() {
        // Carries the network name alone, with no IBA flag or status, unlike the external
        // adapters' contexts.
        return new SampleAdapterFilterContext.Builder()
                .networkName(getAdNetworkName())
                .build();
    }
}
