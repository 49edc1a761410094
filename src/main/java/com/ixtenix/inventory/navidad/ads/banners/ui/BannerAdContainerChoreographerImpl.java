/*
 * Keeps one banner view at a time in the container the app last handed over. updateAppAdContainer
 * stores the container and activity, and display with an adapter swaps that adapter's view in,
 * sizes it and makes both views visible. hide only sets the container GONE, and display without an
 * adapter shows it again if a view is still held. After clean, display logs a warning and returns
 * until updateAppAdContainer runs again.
 */
package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one banner at a time in the app's container, sized by the adapter's banner size.
 */
public class BannerAdContainerChoreographerImpl implements BannerAdContainerChoreographer {

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private ViewGroup appAdContainer;
    private Activity activity;
    private View currentAdView;

    @Override
    public void updateAppAdContainer(Activity activity, ViewGroup appAdContainer) {
        // A different container means the held view still sits in the old one, so it is detached
        // there first; the same container keeps its view.
        if (this.appAdContainer != null && this.appAdContainer != appAdContainer) {
            removeCurrentAdView();
        }
        this.activity = activity;
        this.appAdContainer = appAdContainer;
    }

    @Override
    public void display(BannerAdAdapter adAdapter, AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback) {
        if (appAdContainer == null) {
            LOGGER.warn("{} - no ad container to display the banner in", adUnit);
            return;
        }
        View adView = adAdapter.getProviderAdView(adAdapterShowCallback);
        if (adView == null) {
            LOGGER.warn("{} - adapter {} gave no banner view", adUnit, adAdapter.getAdProviderId());
            return;
        }
        // When the same view is shown again it is not re-added; only its size and visibility are
        // refreshed.
        if (adView != currentAdView) {
            removeCurrentAdView();
            // addView throws IllegalStateException for a view that still has a parent, so the view
            // is first removed from wherever it is attached.
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            appAdContainer.addView(adView);
            currentAdView = adView;
        }
        // Sizing runs on every display, even for a reused view, using the size the adapter reports
        // for this container's context.
        adjustSize(adView, adAdapter.getBannerAdSize(appAdContainer.getContext()));
        showContainer();
    }

    /**
     * Sizes the banner view by the given size; subclasses may size the container too.
     */
    protected void adjustSize(View adView, BannerAdSizes bannerAdSize) {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        BannerAdSizeAdjuster.getInstance().adjustSize(adView.getContext(), params, bannerAdSize);
        adView.setLayoutParams(params);
    }

    @Override
    public void display(AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback) {
        // With no held view there is nothing to reveal, so the container stays as hide left it.
        if (currentAdView != null) {
            showContainer();
        }
    }

    private void showContainer() {
        if (appAdContainer != null) {
            appAdContainer.setVisibility(View.VISIBLE);
        }
        if (currentAdView != null) {
            currentAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(AppServices appServices, AdUnits adUnit) {
        if (appAdContainer != null) {
            appAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clean() {
        removeCurrentAdView();
        appAdContainer = null;
        activity = null;
    }

    private void removeCurrentAdView() {
        if (currentAdView != null && currentAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentAdView.getParent()).removeView(currentAdView);
        }
        // Cleared even when the view had no ViewGroup parent, so the next display adds its view
        // anew.
        currentAdView = null;
    }

    @Override
    public boolean expireAdAfterHide() {
        // Always false here: a hidden banner stays held and display can show it again.
        return false;
    }

    protected ViewGroup getAppAdContainer() {
        return appAdContainer;
    }

    protected Activity getActivity() {
        return activity;
    }
}
