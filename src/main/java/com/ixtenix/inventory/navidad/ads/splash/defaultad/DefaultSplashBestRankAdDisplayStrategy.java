/*
 * Fixes the base display strategy to splash results; retrieval and the best-rank name come
 * unchanged from the base class.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_SPLASH} storage.
 */
public class DefaultSplashBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<DefaultSplashAdUnitResult> {

    /**
     * Whatever storage is passed here is the only source that retrieveAd() reads from.
     */
    public DefaultSplashBestRankAdDisplayStrategy(AdStorageController<DefaultSplashAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
