/*
 * Resizes a banner container's layout parameters to match a requested banner size type, converting
 * dp values to pixels where a fixed dimension is needed. One lazily created shared instance is
 * handed out by getInstance, and callers pass it the container's LayoutParams to be changed in
 * place.
 */
package com.ixtenix.inventory.navidad.ads.banners.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.core.common.NavidadUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BannerAdSizeAdjuster {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static BannerAdSizeAdjuster bannerAdSizeAdjuster;
    private static Logger log = LoggerFactory.getLogger("navidad");

    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static BannerAdSizeAdjuster getInstance() {
        if (bannerAdSizeAdjuster == null) {
            bannerAdSizeAdjuster = new BannerAdSizeAdjuster();
        }
        return bannerAdSizeAdjuster;
    }

    private BannerAdSizeAdjuster() {
        super();
    }

    /**
     * Adjusts container banner size based on desired {@link BannerAdSizes}
     *
     * @param context      Context used to convert dp to px
     * @param params       Banner {@link ViewGroup.LayoutParams} to be changed
     * @param bannerAdSize Desired {@link BannerAdSizes}
     */
    void adjustSize(final Context context, final ViewGroup.LayoutParams params, final BannerAdSizes bannerAdSize) {
        // With no LayoutParams there is nothing to change, so the method logs a warning and leaves
        // the view untouched.
        if (params == null) {
            log.warn("Banner LayoutParams null");
            return;
        }

        // The switch reads bannerAdSize directly, so it must be non-null.
        switch (bannerAdSize) {
            case NORMAL:
                params.height = NavidadUtils.getDpInPx(context, bannerAdSize.heightDp);
                params.width = NavidadUtils.getDpInPx(context, bannerAdSize.widthDp);
                break;

            // SMART keeps the configured height in pixels but stretches the width to the parent.
            case SMART:
                params.height = NavidadUtils.getDpInPx(context, bannerAdSize.heightDp);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;

            // FIT_PARENT ignores the dp values and fills the parent in both directions.
            case FIT_PARENT:
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;

            // Any other size leaves the params exactly as they were.
            default:
                break;
        }
    }
}
