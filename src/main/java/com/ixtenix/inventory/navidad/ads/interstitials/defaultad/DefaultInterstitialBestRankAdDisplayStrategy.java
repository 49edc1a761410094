/*
 * Binds BaseAdDisplayStrategy to the storage of DefaultInterstitialAdUnitResult. The class adds no
 * logic, so how an ad is picked from that storage lies wholly in the base class.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ready ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_INTERSTITIAL} storage.
 */
public class DefaultInterstitialBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult> {

    public DefaultInterstitialBestRankAdDisplayStrategy(AdStorageController<DefaultInterstitialAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
