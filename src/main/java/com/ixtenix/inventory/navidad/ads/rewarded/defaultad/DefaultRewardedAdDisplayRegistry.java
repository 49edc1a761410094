/*
 * Turns a display strategy config into a strategy object for default rewarded results, and builds
 * each strategy over the storage controller handed to the base registry. Dagger supplies that
 * storage controller through the @Inject constructor.
 */
package com.ixtenix.inventory.navidad.ads.rewarded.defaultad;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

public class DefaultRewardedAdDisplayRegistry extends BaseAdDisplayRegistry<DefaultRewardedAdUnitResult, BaseAdDisplayStrategy<DefaultRewardedAdUnitResult>> {

    @Inject
    public DefaultRewardedAdDisplayRegistry(AdStorageController<DefaultRewardedAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public DefaultRewardedBestRankAdDisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {

        // valueOf throws IllegalArgumentException for an id that matches no AdDisplayStrategies
        // constant, and NullPointerException for a null id, so a bad config fails at lookup.
        AdDisplayStrategies adDisplayStrategies = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());

        switch (adDisplayStrategies) {

            case BEST_RANK:
                // Builds a new best-rank strategy on each call, and each one shares the registry's
                // single storage controller.
                return new DefaultRewardedBestRankAdDisplayStrategy(adStorageController);
            default:
                // Every other known strategy returns null, so callers must expect no strategy for
                // ids other than BEST_RANK.
                return null;
        }
    }
}
