/*
 * Sets up the shared RTB waterfall selector for the rewarded hybrid dynamic waterfall unit,
 * wrapping winners in DefaultRewardedAdUnitResult. The caller sets only the overall timeout. The
 * pause and extended timeout are zero, and the flag pair is fixed here rather than passed in.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.hybrid;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;
import com.ixtenix.inventory.navidad.ads.rewarded.defaultad.DefaultRewardedAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Hybrid dynamic waterfall of the {@link AdSelectors#REWARDED_HYBRID_DYNAMIC_WATERFALL_01} unit: bids and waterfall run together.
 */
public class RewardedHybridDynamicWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<DefaultRewardedAdUnitResult> {

    public RewardedHybridDynamicWaterfall01AdSelector(AdStorageController<DefaultRewardedAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The super call passes 0, 0, false, true. This is the only rewarded selector shown with a
        // true last flag; every other argument matches the header bidding selector.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, true);
    }

    @Override
    protected DefaultRewardedAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Throws ClassCastException when the adapter is not a RewardedAdAdapter.
        return new DefaultRewardedAdUnitResult((RewardedAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.REWARDED_HYBRID_DYNAMIC_WATERFALL_01;
    }
}
