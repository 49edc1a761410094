/*
 * Connects the shared banner result processing to adjustable banner results by passing the typed
 * storage controller to BannerAdUnitResultProcessor.
 */
package com.ixtenix.inventory.navidad.ads.banners.adjustable;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import javax.inject.Inject;

public class AdjustableBannerAdUnitResultProcessor extends BannerAdUnitResultProcessor<AdjustableBannerAdUnitResult> {

    @Inject
    public AdjustableBannerAdUnitResultProcessor(AdStorageController<AdjustableBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
