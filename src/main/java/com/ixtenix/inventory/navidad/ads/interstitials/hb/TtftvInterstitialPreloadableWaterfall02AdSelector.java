/*
 * Preloadable RTB waterfall 02 for the TTFTV interstitial. The caller's selector timeout and
 * waterfall pause go to the base class, while the extended load timeout is held at zero. Every
 * adapter it is given is wrapped as a TtftvInterstitialAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.ads.interstitials.ttftv.TtftvInterstitialAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 02 of the {@link AdSelectors#TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class TtftvInterstitialPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<TtftvInterstitialAdUnitResult> {

    public TtftvInterstitialPreloadableWaterfall02AdSelector(AdStorageController<TtftvInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Matches the default 02 call argument for argument; only the storage's result type and
        // the returned constant differ. To give the TTFTV unit an extended timeout, the 03
        // selector is the one that forwards it.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected TtftvInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Adapters that are not an InterstitialAdAdapter fail here with ClassCastException.
        return new TtftvInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_02;
    }
}
