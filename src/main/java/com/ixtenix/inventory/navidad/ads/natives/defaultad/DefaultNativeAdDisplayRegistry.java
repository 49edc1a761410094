/*
 * Turns a display strategy config into a strategy object for default native results, and builds
 * each strategy over the storage controller handed to the base registry.
 */
package com.ixtenix.inventory.navidad.ads.natives.defaultad;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public class DefaultNativeAdDisplayRegistry extends BaseAdDisplayRegistry<DefaultNativeAdUnitResult, BaseAdDisplayStrategy<DefaultNativeAdUnitResult>> {

    public DefaultNativeAdDisplayRegistry(AdStorageController<DefaultNativeAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public DefaultNativeBestRankAdDisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {

        // valueOf throws IllegalArgumentException for an id that names no AdDisplayStrategies
        // constant, and NullPointerException for a null id, so a bad config id fails here.
        AdDisplayStrategies adDisplayStrategies = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());

        switch (adDisplayStrategies) {

            case BEST_RANK:
                // Each call builds a new strategy, but every strategy shares the registry's one
                // storage controller.
                return new DefaultNativeBestRankAdDisplayStrategy(adStorageController);
            // Any other known strategy id returns null, so callers must handle a missing strategy.
            default:
                return null;
        }
    }
}
