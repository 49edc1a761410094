/*
 * Picks the display strategy for default interstitial results from a strategy config. The config
 * id is turned into an AdDisplayStrategies constant. BEST_RANK gets a new best-rank strategy that
 * shares the registry's storage controller, and every other constant gets null.
 */
package com.ixtenix.inventory.navidad.ads.interstitials.defaultad;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry} for {@link DefaultInterstitialBestRankAdDisplayStrategy}.
 */
public class DefaultInterstitialAdDisplayRegistry extends BaseAdDisplayRegistry<DefaultInterstitialAdUnitResult, BaseAdDisplayStrategy<DefaultInterstitialAdUnitResult>> {

    /**
     * Instance logger on the shared "navidad" channel, used only to trace strategy selection.
     */
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * The storage controller is kept by the base class and later handed to each strategy created
     * here.
     */
    @Inject
    public DefaultInterstitialAdDisplayRegistry(AdStorageController<DefaultInterstitialAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    /**
     * Returns a new strategy object on every call, so strategies are not cached between calls.
     */
    @Override
    public DefaultInterstitialBestRankAdDisplayStrategy getAdDisplayStrategy(
            NavidAdConfig.DisplayStrategyConfig config) {
        // Enum.valueOf needs the id to match a constant name exactly. An unknown id throws
        // IllegalArgumentException, and a null id throws NullPointerException.
        final AdDisplayStrategies adDisplayStrategyId = AdDisplayStrategies.valueOf(config.getId());

        switch (adDisplayStrategyId) {
            case BEST_RANK:
                LOGGER.debug("DefaultInterstitialAdDisplayRegistry.getAdDisplayStrategy() - {}", adDisplayStrategyId.getId());
                // The strategy reads from the same storage controller this registry was built
                // with.
                return new DefaultInterstitialBestRankAdDisplayStrategy(adStorageController);

            default:
                LOGGER.debug("DefaultInterstitialAdDisplayRegistry.getAdDisplayStrategy() - no display strategy received");
                // Every strategy id other than BEST_RANK ends here, so callers must handle a null
                // strategy.
                return null;
        }
    }
}
