/*
 * Ties the banner result processor to DefaultBannerAdUnitResult. The injected storage controller
 * goes straight to BannerAdUnitResultProcessor, which holds all of the processing behaviour, since
 * nothing is added here.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import javax.inject.Inject;

public class DefaultBannerAdUnitResultProcessor extends BannerAdUnitResultProcessor<DefaultBannerAdUnitResult> {

    @Inject
    public DefaultBannerAdUnitResultProcessor(AdStorageController<DefaultBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

}
