/*
 * Binds the shared display strategy to the default native storage. All choosing and showing
 * happens in BaseAdDisplayStrategy; this subclass only fixes the result type to
 * DefaultNativeAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_NATIVE} storage.
 */
public class DefaultNativeBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<DefaultNativeAdUnitResult> {

    public DefaultNativeBestRankAdDisplayStrategy(AdStorageController<DefaultNativeAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
