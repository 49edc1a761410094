/*
 * Sets up the shared RTB waterfall selector for the TTFTV MREC unit and wraps each winning adapter
 * in a TtftvMrecAdUnitResult. The waterfall pause comes from the caller, while the extended load
 * timeout is fixed at zero. BaseRtbWaterfallAdSelector does the selection; this class only fixes
 * its arguments, the result type and the selector type.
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
 * Preloadable waterfall 02 of the {@link AdSelectors#TTFTV_MREC_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class TtftvMrecPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<TtftvMrecAdUnitResult> {

    public TtftvMrecPreloadableWaterfall02AdSelector(AdStorageController<TtftvMrecAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The 03 selector passes its own extended timeout in the fifth argument, and this one
        // passes 0 there. Apart from that, the two call super with the same values, including the
        // trailing true, false flags.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected TtftvMrecAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // If the base passes in an adapter that is not an MrecAdAdapter, this cast throws
        // ClassCastException.
        return new TtftvMrecAdUnitResult((MrecAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_MREC_PRELOADABLE_WATERFALL_02;
    }
}
