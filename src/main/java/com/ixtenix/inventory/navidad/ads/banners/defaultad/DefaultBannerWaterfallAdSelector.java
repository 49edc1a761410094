/*
 * Binds the default banner result type to the plain waterfall selector. Besides the executor and
 * timeout, it supplies only the result factory and the BANNER_WATERFALL tag.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#BANNER_WATERFALL} unit: the first adapter that loads fills it.
 */
public class DefaultBannerWaterfallAdSelector extends BaseWaterfallAdSelector<DefaultBannerAdUnitResult> {

    /**
     * The timeout reaches the base in seconds, unchanged.
     */
    public DefaultBannerWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    /**
     * Each adapter is cast to BannerAdAdapter, so any other adapter type throws ClassCastException
     * here.
     */
    @Override
    protected DefaultBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new DefaultBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.BANNER_WATERFALL;
    }
}
