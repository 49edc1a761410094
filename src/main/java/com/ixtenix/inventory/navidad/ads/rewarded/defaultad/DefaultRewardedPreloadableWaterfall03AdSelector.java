/*
 * Sets up the shared RTB waterfall selector for rewarded preloadable waterfall 03, wrapping each
 * winner in a DefaultRewardedAdUnitResult. The caller sets all three timing values: the overall
 * timeout, the waterfall pause and the extended adapter load timeout. BaseRtbWaterfallAdSelector
 * does the selection itself.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 03 of the {@link AdSelectors#REWARDED_VIDEO_PRELOADABLE_WATERFALL_03} unit: as 02, a slow waterfall adapter gets the extended load timeout.
 */
public class DefaultRewardedPreloadableWaterfall03AdSelector extends BaseRtbWaterfallAdSelector<DefaultRewardedAdUnitResult> {

    public DefaultRewardedPreloadableWaterfall03AdSelector(AdStorageController<DefaultRewardedAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            int adapterExtendedLoadTimeoutSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Example: timeouts 12, 2 and 6 reach super unchanged, followed by true, false.
        // RewardedPreloadableWaterfall02AdSelector would pass 12, 2, 0 with the same flags.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, adapterExtendedLoadTimeoutSeconds,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultRewardedAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException if the adapter is not a RewardedAdAdapter.
        return new DefaultRewardedAdUnitResult((RewardedAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.REWARDED_VIDEO_PRELOADABLE_WATERFALL_03;
    }
}
