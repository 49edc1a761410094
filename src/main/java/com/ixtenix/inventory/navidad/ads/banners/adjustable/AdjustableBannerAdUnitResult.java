package com.ixtenix.inventory.navidad.ads.banners.adjustable;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.BaseBannerAdUnitResult;

/**
 * A loaded banner of the {@link com.ixtenix.inventory.api.core.AdUnits#ADJUSTABLE_BANNER} ad unit.
 */
public class AdjustableBannerAdUnitResult extends BaseBannerAdUnitResult {

    /**
     * The adapter goes to the base unchanged; the ending and completed intervals are read from it.
     */
    public AdjustableBannerAdUnitResult(BannerAdAdapter adAdapter) {
        super(adAdapter);
    }
}
