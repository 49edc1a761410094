/*
 * Common base for banner ad adapters that keeps two timing intervals and hands out the banner
 * view. Both intervals arrive in seconds and are stored in milliseconds, then reported as the
 * ending and completed time intervals. Showing the ad happens on the main thread: the show
 * callback is stored first, then the view from the subclass's getAdView is returned. loadAd here
 * only counts calls, and every banner reports the NORMAL size unless a subclass overrides it.
 */
package com.ixtenix.inventory.navidad.ads.banners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for banner ad adapters. It extends BaseAdAdapter and implements BannerAdAdapter.
 * Child classes supply:<br>
 *  - {@link #getAdView()}: Return the bannerView reference from the currently loaded ad<br>
 */
public abstract class BannerBaseAdAdapter extends BaseAdAdapter implements BannerAdAdapter {

    /**
     * Counts loadAd calls; an AtomicInteger so increments from different threads are not lost, and
     * protected so subclasses can read it.
     */
    protected AtomicInteger numOfFetchCalls = new AtomicInteger(0);
    private long bannerReloadIntervalMillis;
    private long bannerRefreshIntervalMillis;

    public BannerBaseAdAdapter(String adProviderName, String adProviderId, boolean isAdSupported, int dailyCap, int bannerReloadInterval, int bannerRefreshInterval, List<AdapterFilter> adapterFilters, AppServices appServices, TaskExecutorService taskExecutorService, AdAdapterCallbackDispatcher adAdapterCallbackDispatcher, double floorPrice) {
        super(adProviderName, adProviderId, isAdSupported, dailyCap, adapterFilters, appServices, taskExecutorService, adAdapterCallbackDispatcher, floorPrice);
        // Seconds become milliseconds, for example 30 becomes 30000; the reload value is later
        // reported as the ending interval and the refresh value as the completed interval.
        this.bannerReloadIntervalMillis = TimeUnit.SECONDS.toMillis(bannerReloadInterval);
        this.bannerRefreshIntervalMillis = TimeUnit.SECONDS.toMillis(bannerRefreshInterval);
    }

    @Override
    public View getProviderAdView(AdAdapterShowCallback adAdapterShowCallback) {
        // View access must run on the main thread, so that is checked before anything else.
        taskExecutorService.ensureMainThread();
        // The callback is stored before the view is returned, so the adapter already holds it when
        // the view appears.
        setAdAdapterShowCallback(adAdapterShowCallback);
        return getAdView();
    }

    @Override
    public void loadAd(Activity activity) {
        // Only increments the counter; no loading happens at this level.
        numOfFetchCalls.incrementAndGet();
    }

    @Override
    public long getEndingTimeIntervalMillis() {
        return bannerReloadIntervalMillis;
    }

    @Override
    public long getCompletedTimeIntervalMillis() {
        return bannerRefreshIntervalMillis;
    }

    @Override
    public BannerAdSizes getBannerAdSize(Context ctx) {
        return BannerAdSizes.NORMAL;
    }

    /**
     * Supplied by each subclass: the view of the currently loaded banner.
     */
    protected abstract View getAdView();

}
