/*
 * Configures the RTB waterfall base for default banners with 0 for both the waterfall pause and
 * the extended load timeout, and with both flags false. The numbers match the preloadable 01
 * selector; only the first flag differs, true there and false here. Results are kept in the given
 * storage controller.
 */
package com.ixtenix.inventory.navidad.ads.banners.hb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationHandler;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.defaultad.DefaultBannerAdUnitResult;
import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.BaseRtbWaterfallAdSelector;
import com.ixtenix.inventory.navidad.core.selection.RtbSelectorUtil;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Header bidding selector of the {@link AdSelectors#BANNER_HB_WATERFALL} unit: the bids stand in the waterfall by price.
 */
public class DefaultBannerHbWaterfallAdSelector extends BaseRtbWaterfallAdSelector<DefaultBannerAdUnitResult> {

    public DefaultBannerHbWaterfallAdSelector(AdStorageController<DefaultBannerAdUnitResult> rtbAdStorageController,
            TaskExecutorService taskExecutorService,
            int selectorTimeoutValueSeconds,
            RtbSelectorUtil rtbSelectorUtil,
            RtbNotificationHandler rtbNotificationHandler) {
        // The other HB selectors share the flag pair false, false, while the hybrid ones pass
        // false, true.
        super(rtbAdStorageController, taskExecutorService, selectorTimeoutValueSeconds, 0, 0,
                rtbSelectorUtil, rtbNotificationHandler, false, false);
    }

    /**
     * Casts to BannerAdAdapter; any other adapter type throws ClassCastException.
     */
    @Override
    protected DefaultBannerAdUnitResult createAdUnitResult(AdAdapter adAdapter) {
        return new DefaultBannerAdUnitResult((BannerAdAdapter) adAdapter);
    }

    @Override
    public AdSelectors getAdSelectorType() {
        return AdSelectors.BANNER_HB_WATERFALL;
    }
}
