/*
 * Builds a splash selector on the RTB waterfall base with both the waterfall pause and the
 * extended load timeout fixed at zero, so only the overall selector timeout comes from the caller.
 * Each loaded adapter is cast to a splash adapter and wrapped as a splash result for the given
 * storage.
 */
package com.ixtenix.inventory.navidad.ads.splash.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdAdapter;
import com.ixtenix.inventory.navidad.ads.splash.defaultad.DefaultSplashAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 01 of the {@link AdSelectors#SPLASH_PRELOADABLE_WATERFALL_01} unit: header bidding whose unused bids fill the next selection.
 */
public class SplashPreloadableWaterfall01AdSelector extends BaseRtbWaterfallAdSelector<DefaultSplashAdUnitResult> {

    /**
     * The storage passed here is handed to the base class as its RTB storage.
     */
    public SplashPreloadableWaterfall01AdSelector(AdStorageController<DefaultSplashAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The two zeros are the pause and extended-timeout arguments, which selectors 02 and 03
        // take from their callers.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultSplashAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // A non-splash adapter here fails with ClassCastException.
        return new DefaultSplashAdUnitResult((SplashAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.SPLASH_PRELOADABLE_WATERFALL_01;
    }
}
