/*
 * Sets up the shared RTB waterfall selector for native preloadable waterfall 02. It adds a
 * caller-set waterfall pause to the 01 setup, while the extended load timeout stays at zero. Each
 * winning adapter is wrapped in a DefaultNativeAdUnitResult.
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
 * Preloadable waterfall 02 of the {@link AdSelectors#NATIVE_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class NativePreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<DefaultNativeAdUnitResult> {

    public NativePreloadableWaterfall02AdSelector(AdStorageController<DefaultNativeAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Example: a timeout of 8 with a pause of 3 reaches super as 8, 3, 0, true, false. With a
        // pause of 0, the arguments match the 01 selector exactly.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultNativeAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException if the adapter is not a NativeAdAdapter.
        return new DefaultNativeAdUnitResult((NativeAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.NATIVE_PRELOADABLE_WATERFALL_02;
    }
}
