package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.BaseBannerAdUnitResult;

/**
 * A loaded banner of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_BANNER} ad unit.
 */
public class TtftvBannerAdUnitResult extends BaseBannerAdUnitResult {

    /**
     * The adapter goes to the base unchanged; the ending and completed intervals are read from it.
     */
    public TtftvBannerAdUnitResult(BannerAdAdapter adAdapter) {
        super(adAdapter);
    }
}
