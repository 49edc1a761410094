package com.ixtenix.inventory.navidad.ads.banners;

import android.content.Context;
import android.view.View;

import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * An adapter that loads a banner and hands its view to the banner container.
 */
public interface BannerAdAdapter extends AdAdapter {

    /**
     * Returns the loaded banner's view; its show events go to the given callback.
     */
    View getProviderAdView(AdAdapterShowCallback adAdapterShowCallback);

    /**
     * Milliseconds a shown banner stays DISPLAYED before it turns ENDING.
     */
    long getEndingTimeIntervalMillis();

    /**
     * Milliseconds a shown banner is shown in all before it is COMPLETED and replaced.
     */
    long getCompletedTimeIntervalMillis();

    /**
     * The size is resolved against the given context. The ending interval must stay below the
     * completed one, or the processor goes straight from DISPLAYED to COMPLETED.
     */
    BannerAdSizes getBannerAdSize(Context ctx);
}
