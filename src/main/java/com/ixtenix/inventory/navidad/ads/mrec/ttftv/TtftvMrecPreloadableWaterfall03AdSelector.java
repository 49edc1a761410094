/*
 * Sets up the shared RTB waterfall selector for the TTFTV MREC unit, with both a caller-set
 * waterfall pause and a caller-set extended adapter load timeout. Each winning adapter is wrapped
 * in a TtftvMrecAdUnitResult. This is the only TTFTV MREC selector that forwards all three timing
 * values instead of fixing some of them at zero.
 */
package com.ixtenix.inventory.navidad.ads.mrec.ttftv;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 03 of the {@link AdSelectors#TTFTV_MREC_PRELOADABLE_WATERFALL_03} unit: as 02, a slow waterfall adapter gets the extended load timeout.
 */
public class TtftvMrecPreloadableWaterfall03AdSelector extends BaseRtbWaterfallAdSelector<TtftvMrecAdUnitResult> {

    public TtftvMrecPreloadableWaterfall03AdSelector(AdStorageController<TtftvMrecAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            int adapterExtendedLoadTimeoutSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Example: timeouts 10, 2 and 5 go to super as 10, 2, 5, followed by true, false. The 02
        // selector would send 10, 2, 0 with the same flags.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, adapterExtendedLoadTimeoutSeconds,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected TtftvMrecAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast fails with ClassCastException for any adapter that is not an MrecAdAdapter.
        return new TtftvMrecAdUnitResult((MrecAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_MREC_PRELOADABLE_WATERFALL_03;
    }
}
