/*
 * Header bidding selector for the default interstitial. It shares the
 * DefaultInterstitialAdUnitResult storage type with the preloadable and hybrid default selectors.
 * It takes no waterfall pause or extended timeout from its caller.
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
 * Header bidding selector of the {@link AdSelectors#INTERSTITIAL_HB_WATERFALL} unit: the bids stand in the waterfall by price.
 */
public class DefaultInterstitialHbWaterfallAdSelector extends BaseRtbWaterfallAdSelector<DefaultInterstitialAdUnitResult> {

    public DefaultInterstitialHbWaterfallAdSelector(AdStorageController<DefaultInterstitialAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The pause and the extended load timeout are fixed at 0, and both flags are false. The
        // preloadable 01 selector makes the same call with the first flag true, and the hybrid 01
        // selector with the second flag true.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, false);
    }

    @Override
    protected DefaultInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Any adapter that is not an InterstitialAdAdapter throws ClassCastException.
        return new DefaultInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.INTERSTITIAL_HB_WATERFALL;
    }
}
