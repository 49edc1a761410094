/*
 * Hybrid RTB waterfall for the TTFTV interstitial, built like the default hybrid selector. It is
 * typed to TtftvInterstitialAdUnitResult, so the storage controller passed in must hold that type.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.hybrid;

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
 * Hybrid dynamic waterfall of the {@link AdSelectors#TTFTV_INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01} unit: bids and waterfall run together.
 */
public class TtftvInterstitialHybridDynamicWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<TtftvInterstitialAdUnitResult> {

    public TtftvInterstitialHybridDynamicWaterfall01AdSelector(AdStorageController<TtftvInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The second flag is true and the first false, with both timing values at 0. Compared with
        // the TTFTV HB selector's call, only the second flag differs.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, true);
    }

    @Override
    protected TtftvInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // An adapter of any type other than InterstitialAdAdapter throws ClassCastException.
        return new TtftvInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // Each selector class in this document returns its own constant.
        return AdSelectors.TTFTV_INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01;
    }
}
