/*
 * Binds the banner result processing base to the TTFTV inline banner result type and its storage
 * controller, adding no behaviour of its own.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

import javax.inject.Inject;

public class TtftvInlineBannerAdUnitResultProcessor
        extends BannerAdUnitResultProcessor<TtftvInlineBannerAdUnitResult> {

    @Inject
    public TtftvInlineBannerAdUnitResultProcessor(AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
