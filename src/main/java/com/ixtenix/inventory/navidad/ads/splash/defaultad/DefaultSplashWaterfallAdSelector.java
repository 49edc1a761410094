/*
 * Builds the plain splash waterfall selector: unlike the preloadable ones, it takes no storage,
 * pause or RTB helpers, only an executor and a timeout. It turns each loaded adapter into a splash
 * result.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.ads.splash.SplashAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseWaterfallAdSelector;

/**
 * Waterfall selector of the {@link AdSelectors#SPLASH_WATERFALL} unit: the first adapter that loads fills it.
 */
public class DefaultSplashWaterfallAdSelector extends BaseWaterfallAdSelector<DefaultSplashAdUnitResult> {

    public DefaultSplashWaterfallAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        super(taskExecutorService, selectorTimeoutValueSeconds);
    }

    @Override
    protected DefaultSplashAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Throws ClassCastException if an adapter that is not a SplashAdAdapter reaches this
        // selector.
        return new DefaultSplashAdUnitResult((SplashAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.SPLASH_WATERFALL;
    }
}
