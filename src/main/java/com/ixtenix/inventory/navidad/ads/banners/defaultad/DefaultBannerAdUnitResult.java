package com.ixtenix.inventory.navidad.ads.banners.defaultad;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.ads.banners.BaseBannerAdUnitResult;

/**
 * A loaded banner of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_BANNER} ad unit.
 */
public class DefaultBannerAdUnitResult extends BaseBannerAdUnitResult {

    /**
     * The adapter goes to the base unchanged; the ending and completed intervals are read from it.
     */
    public DefaultBannerAdUnitResult(BannerAdAdapter adAdapter) {
        super(adAdapter);
    }
}
