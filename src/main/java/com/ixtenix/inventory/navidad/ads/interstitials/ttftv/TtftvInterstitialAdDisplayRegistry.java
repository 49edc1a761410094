/*
 * Maps a display-strategy configuration to a strategy for TTFTV interstitials, reusing the storage
 * controller handed to the base registry.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.ttftv;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtftvInterstitialAdDisplayRegistry extends BaseAdDisplayRegistry<TtftvInterstitialAdUnitResult, BaseAdDisplayStrategy<TtftvInterstitialAdUnitResult>> {

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    @Inject
    public TtftvInterstitialAdDisplayRegistry(AdStorageController<TtftvInterstitialAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    /**
     * The config id becomes an AdDisplayStrategies constant through Enum.valueOf, which throws
     * IllegalArgumentException for an id that names no constant and NullPointerException for a
     * null id. Only BEST_RANK yields a strategy, built on the inherited storage controller; every
     * other constant leaves the switch and the method returns null, so callers must handle a null
     * result.
     */
    @Override
    public TtftvInterstitialBestRankAdDisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig config){
        AdDisplayStrategies displayStrategy = AdDisplayStrategies.valueOf(config.getId());
        switch (displayStrategy) {
            case BEST_RANK:
                LOGGER.debug("TtftvInterstitialAdDisplayRegistry.getAdDisplayStrategy() - {}", displayStrategy.getId());
                return new TtftvInterstitialBestRankAdDisplayStrategy(adStorageController);
        }

        LOGGER.debug("TtftvInterstitialAdDisplayRegistry.getAdDisplayStrategy() - no display strategy received");
        return null;
    }
}
