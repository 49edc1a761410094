/*
 * Sets up the shared RTB waterfall selector for rewarded preloadable waterfall 02. It adds a
 * caller-set waterfall pause to the 01 setup, while the extended load timeout stays fixed at zero.
 * Each winning adapter is wrapped in a DefaultRewardedAdUnitResult.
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
 * Preloadable waterfall 02 of the {@link AdSelectors#REWARDED_VIDEO_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class RewardedPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<DefaultRewardedAdUnitResult> {

    public RewardedPreloadableWaterfall02AdSelector(AdStorageController<DefaultRewardedAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Example: a timeout of 12 with a pause of 3 reaches super as 12, 3, 0, true, false. A
        // pause of 0 makes the arguments identical to the 01 selector.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultRewardedAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException if the adapter is not a RewardedAdAdapter.
        return new DefaultRewardedAdUnitResult((RewardedAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.REWARDED_VIDEO_PRELOADABLE_WATERFALL_02;
    }
}
