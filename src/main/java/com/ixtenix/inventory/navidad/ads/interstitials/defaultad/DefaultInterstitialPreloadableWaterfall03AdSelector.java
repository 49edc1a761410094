/*
 * Ties the RTB waterfall base class to the default interstitial unit. It forwards all five timing
 * and service arguments unchanged. Each adapter the base class passes to createAdUnitResult is
 * wrapped in a DefaultInterstitialAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 03 of the {@link AdSelectors#INTERSTITIAL_PRELOADABLE_WATERFALL_03} unit: as 02, a slow waterfall adapter gets the extended load timeout.
 */
public class DefaultInterstitialPreloadableWaterfall03AdSelector extends BaseRtbWaterfallAdSelector<DefaultInterstitialAdUnitResult> {

    public DefaultInterstitialPreloadableWaterfall03AdSelector(AdStorageController<DefaultInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            int adapterExtendedLoadTimeoutSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // Same call as the preloadable 02 interstitial selector, except that
        // adapterExtendedLoadTimeoutSeconds comes from the caller instead of 0; the flags stay
        // true, false.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, adapterExtendedLoadTimeoutSeconds,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Only an InterstitialAdAdapter can be wrapped; anything else throws ClassCastException at
        // the cast.
        return new DefaultInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // The constant differs from the TTFTV 03 selector's, though both build the same base-class
        // setup.
        return AdSelectors.INTERSTITIAL_PRELOADABLE_WATERFALL_03;
    }
}
