/*
 * Sets up the shared RTB waterfall selector for the rewarded header bidding unit. It reuses
 * DefaultRewardedAdUnitResult from the defaultad package, so its results have the same type as the
 * other rewarded selectors. Only the overall timeout comes from the caller; the pause and extended
 * timeout are zero.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.hb;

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
 * Header bidding selector of the {@link AdSelectors#REWARDED_VIDEO_HEADERBIDDING} unit: the bids stand in the waterfall by price.
 */
public class DefaultRewardedHbWaterfallAdSelector extends BaseRtbWaterfallAdSelector<DefaultRewardedAdUnitResult> {

    public DefaultRewardedHbWaterfallAdSelector(AdStorageController<DefaultRewardedAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The super call passes 0, 0, false, false. RewardedPreloadableWaterfall01AdSelector
        // differs only in having a true first flag, and the hybrid selector differs only in having
        // a true last flag.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, false);
    }

    @Override
    protected DefaultRewardedAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException if the adapter is not a RewardedAdAdapter.
        return new DefaultRewardedAdUnitResult((RewardedAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.REWARDED_VIDEO_HEADERBIDDING;
    }
}
