/*
 * Binds the shared display strategy to the default rewarded storage. Choosing and showing happen
 * entirely in BaseAdDisplayStrategy; this subclass only fixes the result type to
 * DefaultRewardedAdUnitResult.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;

/**
 * Shows the best ranked ready ad of the {@link com.ixtenix.inventory.api.core.AdUnits#DEFAULT_REWARDED} storage.
 */
public class DefaultRewardedBestRankAdDisplayStrategy extends BaseAdDisplayStrategy<DefaultRewardedAdUnitResult> {

    public DefaultRewardedBestRankAdDisplayStrategy(AdStorageController<DefaultRewardedAdUnitResult> adStorageController) {
        super(adStorageController);
    }
}
