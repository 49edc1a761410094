package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.BaseBannerAdUnitResult;

/**
 * A loaded banner of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_INLINE_BANNER} ad unit.
 */
public class TtftvInlineBannerAdUnitResult extends BaseBannerAdUnitResult {

    /**
     * The adapter goes to the base unchanged; the ending and completed intervals are read from it.
     */
    public TtftvInlineBannerAdUnitResult(BannerAdAdapter adAdapter) {
        super(adAdapter);
    }
}
