/*
 * Sets up the shared RTB waterfall selector for native preloadable waterfall 01, wrapping winners
 * in DefaultNativeAdUnitResult. The caller sets only the overall timeout. The pause and extended
 * load timeout are fixed at zero, so this is the baseline that the 02 and 03 selectors extend with
 * caller-set timings.
 */
package com.ixtenix.inventory.navidad.ads.natives.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.natives.NativeAdAdapter;
import com.ixtenix.inventory.navidad.ads.natives.defaultad.DefaultNativeAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 01 of the {@link AdSelectors#NATIVE_PRELOADABLE_WATERFALL_01} unit: header bidding whose unused bids fill the next selection.
 */
public class NativePreloadableWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<DefaultNativeAdUnitResult> {

    public NativePreloadableWaterfall01AdSelector(AdStorageController<DefaultNativeAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The super call passes 0, 0, true, false. The header bidding selector passes the same
        // values except that its first flag is false.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultNativeAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Throws ClassCastException if the adapter handed in is not a NativeAdAdapter.
        return new DefaultNativeAdUnitResult((NativeAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.NATIVE_PRELOADABLE_WATERFALL_01;
    }
}
