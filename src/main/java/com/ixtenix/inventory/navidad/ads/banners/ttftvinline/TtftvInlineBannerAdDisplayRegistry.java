/*
 * Maps a display strategy config to a banner display strategy for this unit, giving each strategy
 * it creates the storage controller passed to the base registry.
 */
package com.ixtenix.inventory.navidad.ads.banners.ttftvinline;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.BannerBestRankDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

public class TtftvInlineBannerAdDisplayRegistry
        extends BaseAdDisplayRegistry<TtftvInlineBannerAdUnitResult, BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult>> {

    @Inject
    public TtftvInlineBannerAdDisplayRegistry(AdStorageController<TtftvInlineBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public BannerAdDisplayStrategy<TtftvInlineBannerAdUnitResult> getAdDisplayStrategy(
            NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {
        // Enum.valueOf needs the config id to equal a constant name exactly, for example
        // "BEST_RANK". An unknown id throws IllegalArgumentException and a null id throws
        // NullPointerException.
        AdDisplayStrategies displayStrategy = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());

        switch (displayStrategy) {
            case BEST_RANK:
                // The retry-load interval in seconds comes straight from the same config entry.
                return new BannerBestRankDisplayStrategy<>(adStorageController,
                        displayStrategyConfig.getBannerRetryLoadIntervalSecs());
            // Any other known strategy constant yields null, so only BEST_RANK produces a strategy
            // for this unit.
            default:
                return null;
        }
    }
}
