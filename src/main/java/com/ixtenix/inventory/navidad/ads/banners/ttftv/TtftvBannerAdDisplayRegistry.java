/*
 * Turns a display strategy config into a concrete banner display strategy for TTFTV results by
 * looking up the config id as an AdDisplayStrategies constant. Only BEST_RANK produces a strategy,
 * built on the shared storage controller with the configured banner retry interval.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftv;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.BannerBestRankDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

public class TtftvBannerAdDisplayRegistry
        extends BaseAdDisplayRegistry<TtftvBannerAdUnitResult, BannerAdDisplayStrategy<TtftvBannerAdUnitResult>> {

    @Inject
    public TtftvBannerAdDisplayRegistry(AdStorageController<TtftvBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public BannerAdDisplayStrategy<TtftvBannerAdUnitResult> getAdDisplayStrategy(
            NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {
        // Enum.valueOf needs an exact constant name. An unknown id throws IllegalArgumentException
        // and a null id throws NullPointerException, both before the switch is reached.
        AdDisplayStrategies adDisplayStrategy = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());
        switch (adDisplayStrategy) {
            case BEST_RANK: {
                return new BannerBestRankDisplayStrategy<>(adStorageController,
                        displayStrategyConfig.getBannerRetryLoadIntervalSecs());
            }
            // Any other known constant returns null, so callers must handle a missing strategy.
            default: {
                return null;
            }
        }
    }

}
