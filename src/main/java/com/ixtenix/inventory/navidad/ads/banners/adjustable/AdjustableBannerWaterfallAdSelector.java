/*
 * Binds the adjustable banner result type to the plain waterfall selector, which needs only an
 * executor and a timeout. It adds the result factory and the ADJUSTABLE_BANNER_WATERFALL tag.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#ADJUSTABLE_BANNER_WATERFALL} unit: the first adapter that loads fills it.
 */
public class AdjustableBannerWaterfallAdSelector extends BaseWaterfallAdSelector<AdjustableBannerAdUnitResult> {

    /**
     * selectorTimeoutValueSeconds goes to the base unchanged, in seconds. Unlike the RTB
     * selectors, this one takes no storage controller.
     */
    public AdjustableBannerWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected AdjustableBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException for any adapter that is not a BannerAdAdapter.
        return new AdjustableBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.ADJUSTABLE_BANNER_WATERFALL;
    }
}
