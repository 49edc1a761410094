/*
 * Plain waterfall for the TTFTV interstitial. Unlike the RTB selectors, it receives no storage
 * controller, pause or notification handler, only an executor and a timeout in seconds. It turns
 * the adapter it is handed into a TtftvInterstitialAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#TTFTV_INTERSTITIAL_WATERFALL} unit: the first adapter that loads fills it.
 */
public class TtftvInterstitialWaterfallAdSelector extends BaseWaterfallAdSelector<TtftvInterstitialAdUnitResult> {

    public TtftvInterstitialWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected TtftvInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // ClassCastException follows if the adapter is not an InterstitialAdAdapter.
        return new TtftvInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_INTERSTITIAL_WATERFALL;
    }
}
