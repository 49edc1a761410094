package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.BannerAdSizes;

/**
 * Choreographer of the adjustable banner: the app's container takes the size of the banner it
 * holds, so its height changes with the banner shown.
 */
public class AdjustableBannerAdContainerChoreographer extends BannerAdContainerChoreographerImpl {

    @Override
    protected void adjustSize(View adView, BannerAdSizes bannerAdSize) {
        // The banner view is sized first, then the container gets the same size so its height
        // follows the banner.
        super.adjustSize(adView, bannerAdSize);
        ViewGroup container = getAppAdContainer();
        // With no container, or one not yet given layout params, only the banner view is sized.
        if (container != null && container.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            BannerAdSizeAdjuster.getInstance().adjustSize(container.getContext(), params, bannerAdSize);
            // Setting the changed params back makes the container lay itself out again at the new
            // size.
            container.setLayoutParams(params);
        }
    }
}
