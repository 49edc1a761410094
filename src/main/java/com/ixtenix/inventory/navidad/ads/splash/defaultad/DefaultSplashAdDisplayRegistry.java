/*
 * Maps a display-strategy config to a strategy for the DEFAULT_SPLASH storage. Only BEST_RANK is
 * recognised, and each call builds a new strategy over the storage controller passed to the
 * constructor.
 */
package com.ixtenix.inventory.navidad.ads.splash.defaultad;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSplashAdDisplayRegistry extends BaseAdDisplayRegistry<DefaultSplashAdUnitResult, BaseAdDisplayStrategy<DefaultSplashAdUnitResult>> {

    /**
     * The logger is created per instance under the fixed name "navidad", not under the class name.
     */
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    @Inject
    public DefaultSplashAdDisplayRegistry(AdStorageController<DefaultSplashAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public DefaultSplashBestRankAdDisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {
        // Enum.valueOf needs the id to match a constant name exactly. An unknown id throws
        // IllegalArgumentException, and a null id throws NullPointerException, before the switch
        // is reached.
        AdDisplayStrategies adDisplayStrategy = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());

        // For example, an id of "BEST_RANK" yields a best-rank strategy, while any other valid
        // constant falls to default and returns null. Callers must handle that null.
        switch (adDisplayStrategy){
            case BEST_RANK:
                LOGGER.debug("DefaultSplashAdDisplayRegistry.getAdDisplayStrategy() - {}", adDisplayStrategy.getId());
                return new DefaultSplashBestRankAdDisplayStrategy(adStorageController);
            default:
                LOGGER.debug("DefaultSplashAdDisplayRegistry.getAdDisplayStrategy() - no display strategy received");
                return null;
        }
    }
}
