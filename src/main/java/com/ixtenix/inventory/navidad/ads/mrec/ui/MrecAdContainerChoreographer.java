/*
 * Keeps at most one provider MREC view attached to the app's container. updateAppAdContainer sets
 * the container and activity, display swaps in the adapter's view, hide and display toggle the
 * container's visibility, and clean detaches the view and drops both references.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * Shows one MREC view at a time in the app's container.
 */
public class MrecAdContainerChoreographer implements AdContainerChoreographer<MrecAdAdapter> {

    private ViewGroup appAdContainer;
    private Activity activity;
    /**
     * Holds the view this class last added, which is the one removed when the container changes or
     * on clean.
     */
    private View currentAdView;

    @Override
    public void updateAppAdContainer(Activity activity, ViewGroup appAdContainer) {
        // Switching to another container, or to null, detaches the old view first; passing the
        // same container keeps it.
        if (this.appAdContainer != null && this.appAdContainer != appAdContainer) {
            removeCurrentAdView();
        }
        this.activity = activity;
        this.appAdContainer = appAdContainer;
    }

    @Override
    public boolean isAppContainerValid() {
        return appAdContainer != null && activity != null && !activity.isFinishing();
    }

    @Override
    public void display(MrecAdAdapter adAdapter, AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback) {
        View adView = adAdapter.getProviderAdView(adAdapterShowCallback);
        // The adapter is asked for its view before the container is checked, so getProviderAdView
        // runs even when no container is set.
        if (adView == null || appAdContainer == null) {
            return;
        }
        if (adView != currentAdView) {
            removeCurrentAdView();
            // An Android view can have only one parent, so it is detached from any earlier parent
            // before addView.
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            appAdContainer.addView(adView);
            currentAdView = adView;
        }
        appAdContainer.setVisibility(View.VISIBLE);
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
        currentAdView = null;
    }
}
