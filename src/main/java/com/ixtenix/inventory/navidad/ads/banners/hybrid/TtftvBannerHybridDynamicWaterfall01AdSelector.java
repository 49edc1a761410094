/*
 * Configures the RTB waterfall base for Ttftv banners with 0 for the pause and the extended
 * timeout, and with the flags false and true. Except for that last flag, it takes the same
 * arguments as the Ttftv HB selector. Results go into the given storage controller as
 * TtftvBannerAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.banners.hybrid;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.ttftv.TtftvBannerAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Hybrid dynamic waterfall of the {@link AdSelectors#TTFTV_BANNER_HYBRID_DYNAMIC_WATERFALL_01} unit: bids and waterfall run together.
 */
public class TtftvBannerHybridDynamicWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<TtftvBannerAdUnitResult> {

    public TtftvBannerHybridDynamicWaterfall01AdSelector(AdStorageController<TtftvBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The seconds arguments are the caller's selector timeout, then 0 for the pause and 0 for
        // the extended timeout. The trailing true is shared only by the three hybrid selectors.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, true);
    }

    /**
     * The cast throws ClassCastException for any adapter that is not a BannerAdAdapter.
     */
    @Override
    protected TtftvBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new TtftvBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    /**
     * Returns the Ttftv hybrid tag, distinct from the default-banner hybrid tag despite identical
     * constructor arguments.
     */
    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_BANNER_HYBRID_DYNAMIC_WATERFALL_01;
    }
}
