/*
 * Configures the RTB waterfall base for default banners with 0 for the pause and the extended
 * timeout, and with the flags false and true. It is the only default-banner selector that passes
 * true as the second flag. Otherwise its arguments equal those of the default HB selector.
 */
package com.ixtenix.inventory.navidad.ads.banners.hybrid;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Hybrid dynamic waterfall of the {@link AdSelectors#BANNER_HYBRID_DYNAMIC_WATERFALL_01} unit: bids and waterfall run together.
 */
public class BannerHybridDynamicWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<DefaultBannerAdUnitResult> {

    public BannerHybridDynamicWaterfall01AdSelector(AdStorageController<DefaultBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The seconds arguments are the caller's selector timeout, then 0 and 0. The final true is
        // what separates the hybrid selectors from the HB ones.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, true);
    }

    /**
     * The cast throws ClassCastException if the adapter is not a BannerAdAdapter.
     */
    @Override
    protected DefaultBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new DefaultBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.BANNER_HYBRID_DYNAMIC_WATERFALL_01;
    }
}
