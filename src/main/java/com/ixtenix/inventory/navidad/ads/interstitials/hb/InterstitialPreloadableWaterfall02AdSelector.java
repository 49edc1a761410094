/*
 * Preloadable RTB waterfall 02 for the default interstitial. Like 01 it keeps the extended load
 * timeout at zero, but it forwards a caller-chosen waterfall pause in seconds. It stores adapters
 * as DefaultInterstitialAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.ads.interstitials.defaultad.DefaultInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 02 of the {@link AdSelectors#INTERSTITIAL_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class InterstitialPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<DefaultInterstitialAdUnitResult> {

    public InterstitialPreloadableWaterfall02AdSelector(AdStorageController<DefaultInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Only the fourth argument differs from the 01 call. A waterfallPauseSeconds of 0 gives
        // exactly the 01 arguments, while 03 also forwards the extended load timeout in place of
        // the fixed 0.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Throws ClassCastException when the adapter is not an InterstitialAdAdapter.
        return new DefaultInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.INTERSTITIAL_PRELOADABLE_WATERFALL_02;
    }
}
