/*
 * Supplies BaseAdDisplayStrategy with the TTFTV interstitial's storage controller. The class adds
 * no logic, so the choice of ad to show is made entirely in the base class.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ready ad of the {@link com.ixtenix.inventory.api.core.AdUnits#TTFTV_INTERSTITIAL} storage.
 */
public class TtftvInterstitialBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult> {

    public TtftvInterstitialBestRankAdDisplayStrategy(AdStorageController<TtftvInterstitialAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
