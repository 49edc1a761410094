package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * Puts a banner's view into the app's ad container and shows, hides and empties that container.
 * Called on the main thread.
 */
public interface BannerAdContainerChoreographer {

    /**
     * Takes the container the app gave for the current show call.
     */
    void updateAppAdContainer(Activity activity, ViewGroup appAdContainer);

    /**
     * Shows the adapter's banner view in the container in place of what was there.
     */
    void display(BannerAdAdapter adAdapter, AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback);

    /**
     * Shows the container again with the banner it holds.
     */
    void display(AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback);

    /**
     * Takes the container off the screen. In the default implementation the banner view stays
     * inside, so the display call without an adapter can show the same banner again without
     * reloading it.
     */
    void hide(AppServices appServices, AdUnits adUnit);

    /**
     * Removes the banner view and forgets the container.
     */
    void clean();

    /**
     * True when a banner taken off the screen should be finished rather than shown again.
     */
    boolean expireAdAfterHide();
}
