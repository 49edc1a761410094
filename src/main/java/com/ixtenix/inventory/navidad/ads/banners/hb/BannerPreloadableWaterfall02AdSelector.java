/*
 * Configures the RTB waterfall base for default banners with a caller-supplied waterfall pause, an
 * extended load timeout fixed at 0, and the flags true and false. It sits between the 01 selector,
 * which also passes 0 for the pause, and the 03 selector, which additionally forwards an extended
 * timeout.
 */
package com.ixtenix.inventory.navidad.ads.banners.hb;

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
 * Preloadable waterfall 02 of the {@link AdSelectors#BANNER_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class BannerPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<DefaultBannerAdUnitResult> {

    /**
     * waterfallPauseSeconds is passed on unchanged. Because it is an int next to the selector
     * timeout, swapping the two still compiles.
     */
    public BannerPreloadableWaterfall02AdSelector(AdStorageController<DefaultBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    /**
     * The cast rejects any non-banner adapter with ClassCastException.
     */
    @Override
    protected DefaultBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new DefaultBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    /**
     * No other selector here returns this tag; the adjustable and Ttftv 02 variants each return
     * their own.
     */
    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.BANNER_PRELOADABLE_WATERFALL_02;
    }
}
