/*
 * Plain waterfall for the TTFTV inline banner. Unlike the RTB selectors, it takes no storage
 * controller or notification handler, only an executor and a timeout in seconds. It wraps the
 * chosen adapter in a TtftvInlineBannerAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#TTFTV_INLINE_BANNER_WATERFALL} unit: the first adapter that loads fills it.
 */
public class TtftvInlineBannerWaterfallAdSelector extends BaseWaterfallAdSelector<TtftvInlineBannerAdUnitResult> {

    public TtftvInlineBannerWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected TtftvInlineBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // An adapter that is not a BannerAdAdapter fails this cast with ClassCastException.
        return new TtftvInlineBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        // Each selector class in this document returns its own constant.
        return AdSelectors.TTFTV_INLINE_BANNER_WATERFALL;
    }
}
