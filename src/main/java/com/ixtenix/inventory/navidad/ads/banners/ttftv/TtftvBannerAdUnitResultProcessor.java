/*
 * Applies the shared banner result processing to TTFTV banner results by passing the TTFTV storage
 * controller to the base processor; it adds no behaviour of its own.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import javax.inject.Inject;

public class TtftvBannerAdUnitResultProcessor extends BannerAdUnitResultProcessor<TtftvBannerAdUnitResult> {

    @Inject
    public TtftvBannerAdUnitResultProcessor(
            AdStorageController<TtftvBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

}
