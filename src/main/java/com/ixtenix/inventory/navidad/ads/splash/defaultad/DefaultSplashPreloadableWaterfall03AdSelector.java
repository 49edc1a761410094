/*
 * Builds the splash selector that passes the caller's waterfall pause and extended load timeout to
 * the RTB waterfall base, and wraps each loaded adapter as a splash result for the given storage.
 * Of the three preloadable splash selectors, it is the only one that forwards both values instead
 * of zero.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.splash.SplashAdAdapter;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 03 of the {@link AdSelectors#SPLASH_PRELOADABLE_WATERFALL_03} unit: as 02, a slow waterfall adapter gets the extended load timeout.
 */
public class DefaultSplashPreloadableWaterfall03AdSelector extends BaseRtbWaterfallAdSelector<DefaultSplashAdUnitResult> {

    /**
     * The seconds values go to the base class unchanged, with no range check here.
     */
    public DefaultSplashPreloadableWaterfall03AdSelector(AdStorageController<DefaultSplashAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            int adapterExtendedLoadTimeoutSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The last two flags, true and false, are the same ones the 01 and 02 splash selectors
        // pass.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, adapterExtendedLoadTimeoutSeconds,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    @Override
    protected DefaultSplashAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        // The cast throws ClassCastException unless the registry gave this selector only splash
        // adapters.
        return new DefaultSplashAdUnitResult((SplashAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.SPLASH_PRELOADABLE_WATERFALL_03;
    }
}
