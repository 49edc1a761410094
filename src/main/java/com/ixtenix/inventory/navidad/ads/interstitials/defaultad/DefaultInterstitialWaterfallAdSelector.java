/*
 * Non-RTB waterfall for the default interstitial. It needs only an executor and a timeout in
 * seconds, passed straight to BaseWaterfallAdSelector, and wraps the adapter it is handed in a
 * DefaultInterstitialAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.ads.interstitials.InterstitialAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#INTERSTITIAL_WATERFALL} unit: the first adapter that loads fills it.
 */
public class DefaultInterstitialWaterfallAdSelector extends BaseWaterfallAdSelector<DefaultInterstitialAdUnitResult> {

    public DefaultInterstitialWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected DefaultInterstitialAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast fails with ClassCastException for any adapter that is not an
        // InterstitialAdAdapter.
        return new DefaultInterstitialAdUnitResult((InterstitialAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // Each selector class here reports its own constant.
        return AdSelectors.INTERSTITIAL_WATERFALL;
    }
}
