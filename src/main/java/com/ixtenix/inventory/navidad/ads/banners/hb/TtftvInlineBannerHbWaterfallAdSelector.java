/*
 * Configures the RTB waterfall base for Ttftv inline banners with 0 for the pause and the extended
 * timeout, and with both flags false, matching the other HB selectors. The caller supplies the
 * storage controller, executor, selector timeout, util and handler. Results are created as
 * TtftvInlineBannerAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.banners.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.ttftvinline.TtftvInlineBannerAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Header bidding selector of the {@link AdSelectors#TTFTV_INLINE_BANNER_HB_WATERFALL} unit: the bids stand in the waterfall by price.
 */
public class TtftvInlineBannerHbWaterfallAdSelector extends BaseRtbWaterfallAdSelector<TtftvInlineBannerAdUnitResult> {

    public TtftvInlineBannerHbWaterfallAdSelector(AdStorageController<TtftvInlineBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Switching the last flag to true gives exactly the arguments of the Ttftv inline hybrid
        // selector.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, false);
    }

    /**
     * Throws ClassCastException for any adapter that is not a BannerAdAdapter.
     */
    @Override
    protected TtftvInlineBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new TtftvInlineBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    /**
     * Returns the inline HB tag. The inline result type is used only by the three inline
     * selectors.
     */
    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_INLINE_BANNER_HB_WATERFALL;
    }
}
