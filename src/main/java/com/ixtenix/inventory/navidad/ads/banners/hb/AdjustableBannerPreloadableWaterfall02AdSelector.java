/*
 * Sets up the RTB waterfall base for adjustable banners and keeps results in the given storage
 * controller. It forwards a caller-supplied waterfall pause, fixes the extended load timeout at 0,
 * and passes the flags true and false. These are the same arguments as the default and Ttftv
 * preloadable 02 selectors.
 */
package com.ixtenix.inventory.navidad.ads.banners.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.adjustable.AdjustableBannerAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Preloadable waterfall 02 of the {@link AdSelectors#ADJUSTABLE_BANNER_PRELOADABLE_WATERFALL_02} unit: as 01, the waterfall waits for the bids only for the waterfall pause.
 */
public class AdjustableBannerPreloadableWaterfall02AdSelector extends BaseRtbWaterfallAdSelector<AdjustableBannerAdUnitResult> {

    public AdjustableBannerPreloadableWaterfall02AdSelector(AdStorageController<AdjustableBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            int waterfallPauseSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The literal 0 fills the extended load timeout slot. The 03 selectors take that value as
        // a constructor parameter instead.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, waterfallPauseSeconds, 0,
                rtbSelectorUtil, rtbNotificationHandler, true, false);
    }

    /**
     * The cast to BannerAdAdapter throws ClassCastException for any other adapter.
     */
    @Override
    protected AdjustableBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new AdjustableBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    /**
     * Returns the adjustable 02 tag, which is distinct from BANNER_PRELOADABLE_WATERFALL_02 even
     * though the constructor arguments match.
     */
    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.ADJUSTABLE_BANNER_PRELOADABLE_WATERFALL_02;
    }
}
