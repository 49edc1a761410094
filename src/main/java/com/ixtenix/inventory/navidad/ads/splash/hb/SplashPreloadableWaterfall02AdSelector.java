/*
 * Builds a splash selector on the RTB waterfall base that takes its waterfall pause from the
 * caller but fixes the extended load timeout at zero. Loaded adapters are cast to splash adapters
 * and wrapped as splash results for the given storage, so both the storage and the registry must
 * deal only in splash ads.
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
 * Preloadable waterfall 02 of the {@link AdSelectors#SPLASH_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class SplashPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<DefaultSplashAdUnitResult> {

    public SplashPreloadableWaterfall02AdSelector(AdStorageController<DefaultSplashAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The zero is the extended load timeout argument, where selector 03 passes a caller's
        // value; the true and false flags match those of 01 and 03.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultSplashAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // Casting throws ClassCastException for any adapter that is not a SplashAdAdapter.
        return new DefaultSplashAdUnitResult((SplashAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.SPLASH_PRELOADABLE_WATERFALL_02;
    }
}
