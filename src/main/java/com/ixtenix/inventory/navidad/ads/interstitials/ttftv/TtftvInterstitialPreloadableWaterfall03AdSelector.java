/*
 * Preloadable RTB waterfall 03 for the TTFTV interstitial. It forwards the selector timeout,
 * waterfall pause and extended load timeout unchanged. Each adapter is wrapped in a
 * TtftvInterstitialAdUnitResult for that unit's storage.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 03 of the {@link AdSelectors#TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_03} unit: as 02, a slow waterfall adapter gets the extended load timeout.
 */
public class TtftvInterstitialPreloadableWaterfall03AdSelector extends BaseRtbWaterfallAdSelector<TtftvInterstitialAdUnitResult> {

    public TtftvInterstitialPreloadableWaterfall03AdSelector(AdStorageController<TtftvInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            int adapterExtendedLoadTimeoutSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Same arguments and flags (true, false) as the default and inline banner 03 selectors.
        // The TTFTV 02 selector differs only by the 0 in the extended timeout slot.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, adapterExtendedLoadTimeoutSeconds,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected TtftvInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Needs an InterstitialAdAdapter; other adapters throw ClassCastException at the cast.
        return new TtftvInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // When the extended timeout is 0, the base-class arguments can match the TTFTV 02
        // selector's, so this returned constant is what tells the two apart.
        return AdSelectors.TTFTV_INTERSTITIAL_PRELOADABLE_WATERFALL_03;
    }
}
