/*
 * Binds the Ttftv banner result type to the plain waterfall selector. Besides the executor and
 * timeout, it supplies only the result factory and the TTFTV_BANNER_WATERFALL tag.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#TTFTV_BANNER_WATERFALL} unit: the first adapter that loads fills it.
 */
public class TtftvBannerWaterfallAdSelector extends BaseWaterfallAdSelector<TtftvBannerAdUnitResult> {

    /**
     * The timeout reaches the base unchanged, in seconds, and no storage controller is taken.
     */
    public TtftvBannerWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    /**
     * Each adapter is cast to BannerAdAdapter, so any other adapter type throws
     * ClassCastException.
     */
    @Override
    protected TtftvBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new TtftvBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.TTFTV_BANNER_WATERFALL;
    }
}
