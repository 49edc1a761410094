/*
 * Hybrid RTB waterfall for the default interstitial. It takes the same five arguments as the HB
 * selector and stores adapters as DefaultInterstitialAdUnitResult. It differs from the HB selector
 * only in the flags it hands to the base class.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.hybrid;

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
 * Hybrid dynamic waterfall of the {@link AdSelectors#INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01} unit: bids and waterfall run together.
 */
public class InterstitialHybridDynamicWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<DefaultInterstitialAdUnitResult> {

    public InterstitialHybridDynamicWaterfall01AdSelector(AdStorageController<DefaultInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Flags false, true: the two hybrid selectors are the only ones here with the second flag
        // set. The pause and extended timeout stay 0.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, true);
    }

    @Override
    protected DefaultInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // ClassCastException is thrown for any adapter that is not an InterstitialAdAdapter.
        return new DefaultInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // Besides the result type, this constant is what separates it from the TTFTV hybrid
        // selector.
        return AdSelectors.INTERSTITIAL_HYBRID_DYNAMIC_WATERFALL_01;
    }
}
