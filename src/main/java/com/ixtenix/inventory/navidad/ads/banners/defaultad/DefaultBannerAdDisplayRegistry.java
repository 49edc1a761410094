/*
 * Turns a display-strategy config entry into a banner display strategy for the default banner
 * unit. It uses the storage controller that BaseAdDisplayRegistry keeps from the constructor.
 */
package com.ixtenix.inventory.navidad.ads.banners.defaultad;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdDisplayStrategy;
import com.ixtenix.inventory.navidad.ads.banners.BannerBestRankDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import javax.inject.Inject;

public class DefaultBannerAdDisplayRegistry extends BaseAdDisplayRegistry<DefaultBannerAdUnitResult, BannerAdDisplayStrategy<DefaultBannerAdUnitResult>> {

    @Inject
    public DefaultBannerAdDisplayRegistry(AdStorageController<DefaultBannerAdUnitResult> adStorageController) {
        super(adStorageController);
    }

    @Override
    public BannerAdDisplayStrategy<DefaultBannerAdUnitResult> getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig) {
        // valueOf throws IllegalArgumentException for an id that names no AdDisplayStrategies
        // constant, and NullPointerException for a null id. For example, the id "BEST_RANK"
        // selects the case below.
        AdDisplayStrategies strategyId = AdDisplayStrategies.valueOf(displayStrategyConfig.getId());
        switch (strategyId) {
            case BEST_RANK: {
                // Each call builds a new strategy from the inherited adStorageController and the
                // retry interval in seconds taken from the same config.
                return new BannerBestRankDisplayStrategy<>(adStorageController, displayStrategyConfig.getBannerRetryLoadIntervalSecs());
            }
        }
        // A valid constant with no case above ends up here, so the caller gets null, not an
        // exception, for a strategy that banners do not build.
        return null;
    }

}
